// Stand-in for Minecraft's BuiltInRegistries (the game is not served by any reachable registry):
// a handful of the game's sound ids.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

    static {
        for (String path : new String[] {"block.note_block.pling", "block.note_block.bell", "block.note_block.harp",
                "entity.experience_orb.pickup", "entity.player.levelup"}) {
            Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
            SOUND_EVENT.register(id, new SoundEvent(id));
        }
    }

    private BuiltInRegistries() {
    }
}
