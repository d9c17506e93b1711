// Stand-in for Minecraft's Level (the game is not served by any reachable registry).
package net.minecraft.world.level;

public abstract class Level {
}
