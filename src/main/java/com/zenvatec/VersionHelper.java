/*
 * Wraps, in static one-line methods, the Minecraft server calls used here for player levels, chat
 * hover and click events, advancement update packets, sound registry lookup and permission checks.
 * Each method forwards straight to the matching game API and keeps no state. The two packet
 * builders work as a pair: one sends an advancement with its progress, and the other removes it
 * again by the same id.
 */
package com.zenvatec;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;

/**
 * The calls whose shape changes between Minecraft versions, kept in one place; these are the
 * 1.21.11 forms.
 */
public final class VersionHelper {
    /**
     * Only static methods exist, so the private constructor stops any instance from being made.
     */
    private VersionHelper() {
    }

    public static ServerLevel getServerLevel(ServerPlayer player) {
        return player.level();
    }

    public static MinecraftServer getServer(ServerPlayer player) {
        // The server is reached through the player's current level.
        return player.level().getServer();
    }

    public static HoverEvent showTextHoverEvent(Component text) {
        return new HoverEvent.ShowText(text);
    }

    public static ClickEvent suggestCommandClickEvent(String command) {
        return new ClickEvent.SuggestCommand(command);
    }

    /**
     * showAdvancements is true so the client shows the completed advancement's toast.
     */
    public static ClientboundUpdateAdvancementsPacket addAdvancementPacket(AdvancementHolder holder, Identifier id, AdvancementProgress progress) {
        // The leading false leaves the client's other advancements in place instead of resetting
        // them. The progress map is keyed by id, so id should be the holder's own id for the
        // progress to attach to it.
        return new ClientboundUpdateAdvancementsPacket(false, List.of(holder), Set.of(), Map.of(id, progress), true);
    }

    public static ClientboundUpdateAdvancementsPacket removeAdvancementPacket(Identifier id) {
        // Pass the id used in addAdvancementPacket. No progress is sent, and showAdvancements is
        // false, so no second toast appears.
        return new ClientboundUpdateAdvancementsPacket(false, List.of(), Set.of(id), Map.of(), false);
    }

    public static Optional<Holder.Reference<SoundEvent>> getSoundEventHolder(Identifier id) {
        // The registry gives an empty Optional for an id that isn't registered, so callers must
        // handle the missing sound themselves.
        return BuiltInRegistries.SOUND_EVENT.get(id);
    }

    public static boolean hasPermissionLevel(CommandSourceStack source, int level) {
        return source.hasPermission(level);
    }

    public static boolean isOp(PlayerList playerList, GameProfile profile) {
        return playerList.isOp(profile);
    }
}
