// Stand-in for Minecraft's LevelResource (the game is not served by any reachable registry).
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
