// Stand-in for Minecraft's RandomSource (the game is not served by any reachable registry).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    long nextLong();

    static RandomSource create() {
        return new Random()::nextLong;
    }
}
