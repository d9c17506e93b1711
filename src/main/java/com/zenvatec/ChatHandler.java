/*
 * Takes over server chat and splits it into a global channel and a local one, cancelling the
 * normal broadcast whenever handleChat returns true, which every path in it does. Muted players,
 * when moderation is on, get only a mute notice. Messages starting with "!" go to every online
 * player under the global prefix; other messages go to players in the same level within
 * localChatRadius, with an echo to the sender and a notice if nobody heard. Both channels
 * highlight whole-word player names as clickable mentions, send toasts and sounds to mentioned
 * players, and show a chat bubble.
 */
package com.zenvatec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;

public class ChatHandler {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ChatHandler::onServerChat);
    }

    private static void onServerChat(ServerChatEvent event) {
        if (handleChat(event.getPlayer(), event.getRawText())) {
            event.setCanceled(true);
        }
    }

    public static boolean handleChat(ServerPlayer player, String content) {
        VChatConfig cfg = VChatConfig.INSTANCE;
    
        // The mute check is skipped entirely while moderation is disabled, even for players
        // recorded as muted.
        if (VChatModerationConfig.INSTANCE.moderation && PlayerVChatSettings.isMuted(player)) {
            long until = PlayerVChatSettings.getMuteUntil(player);
            // A mute end of zero or less is taken as permanent and shown with a fixed label
            // instead of a countdown.
            String timeLeft = until > 0 ? formatRemainingTime(until - System.currentTimeMillis()) : "навсегда";
            String message = VChatModerationConfig.INSTANCE.chatMutedMessage
                    .replace("{time}", timeLeft)
                    .replace("{reason}", PlayerVChatSettings.getMuteReason(player));
            player.sendSystemMessage(Component.literal(VChatConfig.formatColorCodes(message)));
            // Returning true cancels the event, so the muted player's text never reaches anyone.
            return true;
        }
    
        // глобальный чат
        if (content.startsWith("!")) {
            String message = content.substring(1);
            // A message that is just "!" sends nothing but still returns true, so it is swallowed
            // rather than falling through to local chat.
            if (!message.isEmpty()) {
                Component playerComponent = createClickablePlayerComponent(player);
                Component globalComponent = Component.literal(VChatConfig.formatColorCodes(cfg.globalPrefix) + " | ")
                        .append(playerComponent)
                        .append(Component.literal(": "))
                        .append(createMessageComponent(player, message));
    
                for (ServerPlayer target : VersionHelper.getServer(player).getPlayerList().getPlayers()) {
                    target.sendSystemMessage(globalComponent);
                }
    
                ChatBubbleManager.show(player, message);
                sendMentionToasts(player, message);
            }
            return true;
        }
    
        // локальный чат
        Vec3 senderPos = player.position();
        // Set when at least one other player receives the message; it decides whether the sender
        // sees the no-one-nearby notice.
        boolean anyoneNearby = false;
        Component playerComponent = createClickablePlayerComponent(player);
    
        Component localComponent = Component.literal(VChatConfig.formatColorCodes(cfg.localPrefix) + " | ")
                .append(playerComponent)
                .append(Component.literal(": "))
                .append(createMessageComponent(player, content));
    
        for (ServerPlayer target : VersionHelper.getServer(player).getPlayerList().getPlayers()) {
            if (target == player) continue;
            // Coordinates are only comparable within one level, so other dimensions are out of range.
            if (VersionHelper.getServerLevel(target) != VersionHelper.getServerLevel(player)) continue;
    
            Vec3 targetPos = target.position();
            double distanceSqr = senderPos.distanceToSqr(targetPos);
    
            // Squared distances avoid a square root: with radius 32 the limit is 1024, so a target
            // 20 blocks away on x and 20 on z (800) hears it.
            if (distanceSqr <= cfg.localChatRadius * cfg.localChatRadius) {
                target.sendSystemMessage(localComponent);
                anyoneNearby = true;
            }
        }
    
        // The loop skips the sender, so the sender's own copy is sent here regardless of range.
        player.sendSystemMessage(localComponent);
    
        if (!anyoneNearby) {
            player.sendSystemMessage(Component.literal(VChatConfig.formatColorCodes(cfg.noNearbyMessage)));
        }

        sendMentionToasts(player, content);
    
        ChatBubbleManager.show(player, content);
    
        return true;
    }

    /**
     * Builds the sender's name so hovering shows the configured hover text and clicking puts "/msg
     * <name> " into the chat box.
     */
    private static Component createClickablePlayerComponent(ServerPlayer player) {
        String name = player.getName().getString();
    
        Style nameStyle = Style.EMPTY
                .withHoverEvent(VersionHelper.showTextHoverEvent(Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.hoverMessage))))
                .withClickEvent(
                        VersionHelper.suggestCommandClickEvent("/msg " + name + " ")
                );
    
        return Component.literal(name).setStyle(nameStyle);
    }

    /**
     * Keeps only the two largest non-zero units: 90061000 ms is 90061 s, which splits into 1 day,
     * 1 hour, 1 minute, 1 second and prints "1d 1h". Zero or negative time gives the expired
     * label.
     */
    public static String formatRemainingTime(long millisRemaining) {
        if (millisRemaining <= 0) return "истекло";
    
        long seconds = millisRemaining / 1000;
    
        long days = seconds / (24 * 3600);
        seconds %= 24 * 3600;
    
        long hours = seconds / 3600;
        seconds %= 3600;
    
        long minutes = seconds / 60;
        seconds %= 60;
    
        if (days > 0) {
            return days + "d " + hours + "h";
        } else if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else if (minutes > 0) {
            return minutes + "m " + seconds + "s";
        } else {
            return seconds + "s";
        }
    }

    /**
     * Walks the message left to right, at each step taking the earliest whole-word match among all
     * online players' names; a tie at one index keeps the player seen first. With Bob online, "hi
     * Bob!" becomes "hi ", an aqua Bob mention, then "!".
     */
    private static Component createMessageComponent(ServerPlayer sender, String message) {
        if (!VChatConfig.INSTANCE.highlightPlayerMentions) return Component.literal(message);
    
        MutableComponent result = Component.empty();
        int i = 0;
    
        while (i < message.length()) {
            ServerPlayer bestMatch = null;
            // Message length acts as the "no match yet" value, since any real match index is
            // smaller.
            int bestIndex = message.length();
    
            for (ServerPlayer potential : VersionHelper.getServer(sender).getPlayerList().getPlayers()) {
                String name = potential.getName().getString();
                int index = indexOfPlayerName(message, name, i);
                if (index != -1 && index < bestIndex) {
                    bestIndex = index;
                    bestMatch = potential;
                }
            }
    
            if (bestMatch == null) {
                result.append(Component.literal(message.substring(i)));
                break;
            } else {
                if (bestIndex > i) {
                    result.append(Component.literal(message.substring(i, bestIndex)));
                }
    
                String targetName = bestMatch.getName().getString();
                result.append(createMentionComponent(bestMatch));
                // Jumping past the matched name prevents the same text being matched again on the
                // next pass.
                i = bestIndex + targetName.length();
            }
        }
    
        return result;
    }

    /**
     * Returns the first case-sensitive occurrence at or after fromIndex that has a boundary on
     * both sides. Searching "Steve" in "Steve2 Steve" rejects index 0, because '2' follows it, and
     * returns 7.
     */
    private static int indexOfPlayerName(String message, String playerName, int fromIndex) {
        int index = message.indexOf(playerName, fromIndex);

        while (index != -1) {
            int end = index + playerName.length();
            if (isMentionBoundary(message, index - 1) && isMentionBoundary(message, end)) {
                return index;
            }

            index = message.indexOf(playerName, index + 1);
        }

        return -1;
    }

    /**
     * Positions before the start or past the end count as boundaries, so names at either end of
     * the message still match.
     */
    private static boolean isMentionBoundary(String message, int index) {
        if (index < 0 || index >= message.length()) {
            return true;
        }

        char character = message.charAt(index);
        return !Character.isLetterOrDigit(character) && character != '_';
    }
    
    /**
     * Same hover and click behaviour as the sender's name, coloured aqua so mentions stand out.
     */
    private static Component createMentionComponent(ServerPlayer player) {
        String name = player.getName().getString();
    
        Style mentionStyle = Style.EMPTY
                .withColor(ChatFormatting.AQUA)
                .withHoverEvent(VersionHelper.showTextHoverEvent(Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.hoverMessage))))
                .withClickEvent(
                        VersionHelper.suggestCommandClickEvent("/msg " + name + " ")
                );
    
        return Component.literal(name).setStyle(mentionStyle);
    }

    /**
     * Collects each online player whose name appears as a whole word at least once into a set, so
     * a player named several times gets one toast and one sound.
     */
    private static void sendMentionToasts(ServerPlayer sender, String message) {
        if (!VChatConfig.INSTANCE.mentionToast) {
            return;
        }

        Set<ServerPlayer> mentionedPlayers = new HashSet<>();

        for (ServerPlayer target : VersionHelper.getServer(sender).getPlayerList().getPlayers()) {
            String name = target.getName().getString();
            if (indexOfPlayerName(message, name, 0) != -1) {
                mentionedPlayers.add(target);
            }
        }

        for (ServerPlayer target : mentionedPlayers) {
            MentionToast.send(target, sender);
            MentionToast.playSound(target);
        }
    }
}
