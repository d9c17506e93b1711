/*
 * Broadcasts configurable join, first-join and leave messages to all players on login and logout
 * events. A first join is detected by the absence of the player's .dat file in the world's player
 * data directory; the first-join text is used when enabled, and otherwise the ordinary join text
 * if that is enabled. Each template has {player} replaced by the name before colour codes are
 * applied.
 */
package com.zenvatec;

import java.io.File;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerJoinHandler {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(PlayerJoinHandler::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(PlayerJoinHandler::onLoggedOut);
    }

    private static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login and logout events can carry a non-server player; only server players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        onJoin(player, VersionHelper.getServer(player));
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        onLeave(player, VersionHelper.getServer(player));
    }

    private static void onJoin(ServerPlayer player, MinecraftServer server) {
        VChatConfig cfg = VChatConfig.INSTANCE;
        String playerName = player.getName().getString();

        File worldDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).toFile();
        File playerDataFile = new File(worldDir, player.getUUID() + ".dat");
        // A missing player data file for this UUID is treated as the player's first join.
        boolean isFirstJoin = !playerDataFile.exists();

        // When first-join messages are off, a first join falls through to the ordinary join
        // message instead of staying silent.
        if (isFirstJoin && cfg.firstJoin) {
            String msg = cfg.firstJoinMessage.replace("{player}", playerName);
            // The false flag sends the text to chat rather than to the action-bar overlay.
            server.getPlayerList().broadcastSystemMessage(
                Component.literal(VChatConfig.formatColorCodes(msg)),
                false
            );
        } else if (cfg.joinMessage) {
            String msg = cfg.joinMessageText.replace("{player}", playerName);
            server.getPlayerList().broadcastSystemMessage(
                Component.literal(VChatConfig.formatColorCodes(msg)),
                false
            );
        }
    }

    private static void onLeave(ServerPlayer player, MinecraftServer server) {
        VChatConfig cfg = VChatConfig.INSTANCE;
        // Leave messages are skipped entirely when disabled in the config.
        if (!cfg.leaveMessage) return;

        String playerName = player.getName().getString();
        String message = cfg.leaveMessageText.replace("{player}", playerName);

        server.getPlayerList().broadcastSystemMessage(
            Component.literal(VChatConfig.formatColorCodes(message)),
            false
        );
    }
}
