// Stand-in for Minecraft's Item (the game is not served by any reachable registry).
package net.minecraft.world.item;

public class Item {
}
