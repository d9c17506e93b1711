package com.zenvatec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts the stand-in server in-process, as the console does, and reads what players received.
 * config/ lies in the working directory and outlives a run, so the mod is loaded without it.
 */
final class TestHost {
    static final Path CONFIG = VChatConfig.CONFIG_DIR.toPath();

    static {
        try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // Nothing to delete on a first run.
        }
    }

    private TestHost() {
    }

    /**
     * The mod loads once per run, with the first server; each test then starts from the defaults.
     */
    static MinecraftServer start(Path root) {
        MinecraftServer server = new MinecraftServer(root, line -> { });
        VChatConfig.INSTANCE = new VChatConfig();
        VChatModerationConfig.INSTANCE = new VChatModerationConfig();
        return server;
    }

    static String last(ServerPlayer player) {
        return player.received.get(player.received.size() - 1);
    }

    static List<String> lines(ServerPlayer player, String... starts) {
        return player.received.stream().filter(line -> Stream.of(starts).anyMatch(line::startsWith)).toList();
    }

    static Path settingsFile(ServerPlayer player) {
        return CONFIG.resolve("playerdata").resolve(player.getUUID() + ".json");
    }

    static String playerFile(ServerPlayer player) {
        try {
            return Files.readString(settingsFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
