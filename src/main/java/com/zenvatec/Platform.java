/*
 * Gives the config directory as resolved by the FML loader's path registry.
 */
package com.zenvatec;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class Platform {
    private Platform() {}

    public static Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
