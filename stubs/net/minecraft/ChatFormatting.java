// Stand-in for Minecraft's ChatFormatting (the game is not served by any reachable registry).
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    AQUA;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
