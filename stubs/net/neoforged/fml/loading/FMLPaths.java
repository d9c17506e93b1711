// Stand-in for NeoForge's FMLPaths (NeoForge is not served by any reachable registry): config/ under the
// working directory, as for a real server.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(relative).toAbsolutePath();
    }
}
