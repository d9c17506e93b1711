// Stand-in for NeoForge's mod loading (NeoForge is not served by any reachable registry): builds the mod's
// @Mod class with its own mod bus and container, once per run, as the loader does at game start.
package net.neoforged.fml;

import com.zenvatec.VChatNeoForge;

import net.neoforged.bus.api.BusBuilder;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void loadMods() {
        if (!loaded) {
            loaded = true;
            new VChatNeoForge(BusBuilder.builder().build(), new ModContainer());
        }
    }
}
