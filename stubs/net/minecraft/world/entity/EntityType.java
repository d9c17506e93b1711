// Stand-in for Minecraft's EntityType (the game is not served by any reachable registry).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");

    private final String id;

    private EntityType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
