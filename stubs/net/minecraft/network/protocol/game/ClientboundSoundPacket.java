// Stand-in for Minecraft's ClientboundSoundPacket (the game is not served by any reachable registry).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
        float volume, float pitch, long seed) implements Packet<Object> {
    @Override
    public List<String> describe() {
        // Coordinates stay exact doubles here, while Minecraft's packet keeps them in eighths of a
        // block.
        return List.of("sound " + sound.value().location() + " " + source.getName() + " "
                + MinecraftServer.coords(x, y, z) + " volume " + volume + " pitch " + pitch);
    }
}
