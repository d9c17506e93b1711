// Stand-in for Minecraft's SoundEvent (the game is not served by any reachable registry).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
