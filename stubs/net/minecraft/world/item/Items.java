// Stand-in for Minecraft's Items (the game is not served by any reachable registry).
package net.minecraft.world.item;

public final class Items {
    public static final Item NAME_TAG = new Item();

    private Items() {
    }
}
