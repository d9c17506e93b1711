// Stand-in for Minecraft's ItemStack (the game is not served by any reachable registry).
package net.minecraft.world.item;

public record ItemStack(Item item) {
}
