// Stand-in for Minecraft's SoundSource (the game is not served by any reachable registry).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS("players");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
