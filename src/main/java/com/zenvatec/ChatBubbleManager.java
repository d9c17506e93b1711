/*
 * Shows a floating text display above a player who chats, keeping at most one bubble per player in
 * a map keyed by UUID. show replaces any existing bubble, spawns a centre-billboarded text display
 * at the player's position raised by the configured offset, and stores a tick countdown derived
 * from the message length. After each server tick, tick counts every bubble down, moves it to
 * follow its owner, and discards it once time runs out or the owner is gone. register has to be
 * called for bubbles ever to move or expire.
 */
package com.zenvatec;

import com.zenvatec.mixin.DisplayAccessor;
import com.zenvatec.mixin.TextDisplayAccessor;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ChatBubbleManager {
    /**
     * Holds the active bubble for each owner UUID; a player never has two entries, because show
     * removes the old one first.
     */
    private static final Map<UUID, Bubble> BUBBLES = new ConcurrentHashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ChatBubbleManager::onServerTick);
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        tick(event.getServer());
    }

    public static void show(ServerPlayer player, String message) {
        VChatConfig cfg = VChatConfig.INSTANCE;
        if (!cfg.chatBubbles || message == null || message.isBlank()) return;

        // Removing and discarding the previous bubble first makes a new message replace the old
        // one rather than stack above it.
        Bubble old = BUBBLES.remove(player.getUUID());
        if (old != null) {
            old.entity.discard();
        }

        int cps = Math.max(1, cfg.chatBubbleCharactersPerSecond);
        // Lifetime is length divided by rate, in seconds, times 20 ticks, rounded up and clamped
        // to at least one second: 30 chars at 15 cps gives 40 ticks, while 5 chars at 15 cps gives
        // ceil(6.67) = 7, raised to 20.
        int ticks = Math.max(20, (int) Math.ceil((double) message.length() / cps * 20.0D));

        Display.TextDisplay display = new Display.TextDisplay(EntityType.TEXT_DISPLAY, VersionHelper.getServerLevel(player));
        display.setPos(player.getX(), player.getY() + cfg.chatBubbleYOffset, player.getZ());
        display.setNoGravity(true);
        ((TextDisplayAccessor) display).vchat$setText(Component.literal(VChatConfig.formatColorCodes(message)));
        ((DisplayAccessor) display).vchat$setBillboardConstraints(Display.BillboardConstraints.CENTER);
        // The entity is spawned only after text, position and billboarding are set.
        VersionHelper.getServerLevel(player).addFreshEntity(display);

        BUBBLES.put(player.getUUID(), new Bubble(player.getUUID(), display, ticks));
    }

    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Bubble>> iterator = BUBBLES.entrySet().iterator();
        while (iterator.hasNext()) {
            Bubble bubble = iterator.next().getValue();
            // Decrementing before the check means a bubble stored with 20 ticks is removed on the
            // 20th server tick.
            bubble.ticksLeft--;

            ServerPlayer player = server.getPlayerList().getPlayer(bubble.owner);
            // A logged-out or removed owner ends the bubble early, so no display is left floating
            // where they stood.
            if (bubble.ticksLeft <= 0 || player == null || player.isRemoved()) {
                bubble.entity.discard();
                iterator.remove();
                continue;
            }

            // The offset is read from config each tick, so a changed offset applies to bubbles
            // already shown.
            bubble.entity.teleportTo(player.getX(), player.getY() + VChatConfig.INSTANCE.chatBubbleYOffset, player.getZ());
        }
    }

    /**
     * Pairs the owner's UUID with its display entity and the mutable number of ticks it has left.
     */
    private static class Bubble {
        private final UUID owner;
        private final Display.TextDisplay entity;
        private int ticksLeft;

        private Bubble(UUID owner, Display.TextDisplay entity, int ticksLeft) {
            this.owner = owner;
            this.entity = entity;
            this.ticksLeft = ticksLeft;
        }
    }
}
