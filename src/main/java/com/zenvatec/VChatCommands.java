/*
 * Registers the player-facing chat commands under the root literal "vchat" and implements each
 * handler. Command handlers read and write per-player state through PlayerVChatSettings, take
 * message templates from VChatConfig and VChatModerationConfig, and send the result back to the
 * command source. The moderation handlers (mute, unmute, punishment views) first check the global
 * moderation switch, while the mention and sound handlers do not. Each handler returns 1 when it
 * succeeded and 0 after sending a failure message, which Brigadier passes on as the command
 * result.
 */
package com.zenvatec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Only static members; all state lives in the settings and config classes.
 */
public class VChatCommands {
    /**
     * Must run before the server fires its command registration event, otherwise the listener is
     * never attached and none of the "vchat" commands exist.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(VChatCommands::onRegisterCommands);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    /**
     * Builds the whole command tree in one register call, so every subcommand shares the "vchat"
     * root.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The "requires" on "moderation" guards every node beneath it (mute, unmute,
        // punishment_status and the bare status check), while "punishment" sits outside it and
        // only depends on the moderation config flag. The mention_sound set form with volume but
        // no pitch keeps the player's stored pitch, and soundplay falls back to 1.0 for any
        // omitted volume or pitch. Brigadier rejects volumes outside 0 to 10 and pitches outside 0
        // to 2 before a handler runs.
        dispatcher.register(
            Commands.literal("vchat")
                .then(Commands.literal("mention")
                    .then(Commands.literal("true")
                        .executes(context -> setMention(context.getSource(), true)))
                    .then(Commands.literal("false")
                        .executes(context -> setMention(context.getSource(), false))))
                .then(Commands.literal("moderation")
                    .requires(source -> VersionHelper.hasPermissionLevel(source, 2))
                    .executes(context -> checkModerationAccess(context.getSource()))
                    .then(Commands.literal("mute")
                        .then(playerNameArgument()
                            .executes(context -> mutePlayer(context.getSource(), getOnlinePlayer(context.getSource(), StringArgumentType.getString(context, "player")), ""))
                            .then(Commands.argument("details", StringArgumentType.greedyString())
                                .executes(context -> mutePlayer(context.getSource(), getOnlinePlayer(context.getSource(), StringArgumentType.getString(context, "player")), StringArgumentType.getString(context, "details"))))))
                    .then(Commands.literal("unmute")
                        .then(playerNameArgument()
                            .executes(context -> unmutePlayer(context.getSource(), getOnlinePlayer(context.getSource(), StringArgumentType.getString(context, "player"))))))
                    .then(Commands.literal("punishment_status")
                        .executes(context -> showPunishmentStatus(context.getSource()))))
                .then(Commands.literal("punishment")
                    .executes(context -> showPunishment(context.getSource())))
                .then(Commands.literal("mention_sound")
                    .then(Commands.literal("set")
                        .then(soundArgument()
                            .executes(context -> setMentionSound(context.getSource(), IdentifierArgument.getId(context, "sound")))
                            .then(Commands.argument("volume", FloatArgumentType.floatArg(0, 10))
                                .executes(context -> setMentionSound(context.getSource(), IdentifierArgument.getId(context, "sound"), FloatArgumentType.getFloat(context, "volume"), PlayerVChatSettings.getMentionSoundPitch(context.getSource().getPlayer())))
                                .then(Commands.argument("pitch", FloatArgumentType.floatArg(0, 2))
                                    .executes(context -> setMentionSound(context.getSource(), IdentifierArgument.getId(context, "sound"), FloatArgumentType.getFloat(context, "volume"), FloatArgumentType.getFloat(context, "pitch")))))))
                    .then(Commands.literal("reset")
                        .executes(context -> resetMentionSound(context.getSource())))
                    .then(Commands.literal("volume")
                        .then(Commands.argument("volume", FloatArgumentType.floatArg(0, 10))
                            .executes(context -> setMentionSoundVolume(context.getSource(), FloatArgumentType.getFloat(context, "volume"))))))
                .then(Commands.literal("soundplay")
                    .then(soundArgument()
                        .executes(context -> playSound(context.getSource(), IdentifierArgument.getId(context, "sound"), 1.0F, 1.0F))
                        .then(Commands.argument("volume", FloatArgumentType.floatArg(0, 10))
                            .executes(context -> playSound(context.getSource(), IdentifierArgument.getId(context, "sound"), FloatArgumentType.getFloat(context, "volume"), 1.0F))
                            .then(Commands.argument("pitch", FloatArgumentType.floatArg(0, 2))
                                .executes(context -> playSound(context.getSource(), IdentifierArgument.getId(context, "sound"), FloatArgumentType.getFloat(context, "volume"), FloatArgumentType.getFloat(context, "pitch")))))))
        );
    }

    /**
     * Suggestions list the registered sound event ids, but any syntactically valid identifier
     * parses, so the handlers must still check that the sound exists.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Identifier> soundArgument() {
        return Commands.argument("sound", IdentifierArgument.id())
            .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(
                BuiltInRegistries.SOUND_EVENT.keySet(),
                builder
            ));
    }

    /**
     * A single word argument, so names containing spaces cannot be entered; suggestions are the
     * names of players online when the player types.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> playerNameArgument() {
        return Commands.argument("player", StringArgumentType.word())
            .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                context.getSource().getServer().getPlayerNames(),
                builder
            ));
    }

    /**
     * Resolves only players currently online; for an offline or unknown name the lookup yields
     * null, which mutePlayer and unmutePlayer turn into a failure message.
     */
    private static ServerPlayer getOnlinePlayer(CommandSourceStack source, String name) {
        return source.getServer().getPlayerList().getPlayerByName(name);
    }

    /**
     * Stores the flag for the calling player and replies with the enabled or disabled template
     * from the chat config.
     */
    private static int setMention(CommandSourceStack source, boolean enabled) {
        ServerPlayer player = source.getPlayer();
        PlayerVChatSettings.setMention(player, enabled);

        String message = enabled
            ? VChatConfig.INSTANCE.commandMentionEnabled
            : VChatConfig.INSTANCE.commandMentionDisabled;

        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(message)), false);
        return 1;
    }

    /**
     * Replies with the global moderation flag and whether the caller is an operator; it never
     * changes any state.
     */
    private static int checkModerationAccess(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        // The console has no player and every permission, so it counts as an operator.
        boolean isOperator = player == null || VersionHelper.isOp(source.getServer().getPlayerList(), player.getGameProfile());
        boolean moderationEnabled = VChatModerationConfig.INSTANCE.moderation;

        String message = "VChat moderation: " + (moderationEnabled ? "enabled" : "disabled")
            + ", you are " + (isOperator ? "operator" : "not operator");

        source.sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    /**
     * Changes only the sound id; the stored volume and pitch are not passed here and are left to
     * PlayerVChatSettings.
     */
    private static int setMentionSound(CommandSourceStack source, Identifier soundId) {
        ServerPlayer player = source.getPlayer();
        // An id that parsed but names no registered sound event is rejected here, before anything
        // is stored.
        if (VersionHelper.getSoundEventHolder(soundId).isEmpty()) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.commandInvalidSound)));
            return 0;
        }

        PlayerVChatSettings.setMentionSound(player, soundId.toString());
        source.sendSuccess(() -> Component.literal(VChatConfig.formatMessage(VChatConfig.INSTANCE.commandMentionSoundSet, "{sound}", soundId.toString())), false);
        return 1;
    }

    /**
     * Used both by the full form and by the volume-only form, which passes the player's current
     * pitch, so the same validation and stored fields apply to both.
     */
    private static int setMentionSound(CommandSourceStack source, Identifier soundId, float volume, float pitch) {
        ServerPlayer player = source.getPlayer();
        if (VersionHelper.getSoundEventHolder(soundId).isEmpty()) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.commandInvalidSound)));
            return 0;
        }

        PlayerVChatSettings.setMentionSound(player, soundId.toString(), volume, pitch);
        source.sendSuccess(
            () -> Component.literal(VChatConfig.formatMessage(
                VChatConfig.INSTANCE.commandMentionSoundSetFull,
                "{sound}", soundId.toString(),
                "{volume}", Float.toString(volume),
                "{pitch}", Float.toString(pitch)
            )),
            false
        );
        return 1;
    }

    /**
     * Delegates the restoration of defaults to PlayerVChatSettings and only reports the outcome.
     */
    private static int resetMentionSound(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        PlayerVChatSettings.resetMentionSound(player);
        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.commandMentionSoundReset)), false);
        return 1;
    }

    /**
     * Changes the volume alone, leaving the stored sound id and pitch untouched; the 0 to 10 range
     * is already enforced by the argument type.
     */
    private static int setMentionSoundVolume(CommandSourceStack source, float volume) {
        ServerPlayer player = source.getPlayer();
        PlayerVChatSettings.setMentionSoundVolume(player, volume);
        source.sendSuccess(() -> Component.literal(VChatConfig.formatMessage(VChatConfig.INSTANCE.commandMentionSoundVolumeSet, "{volume}", Float.toString(volume))), false);
        return 1;
    }

    /**
     * Plays a sound to the caller as a preview without storing anything.
     */
    private static int playSound(CommandSourceStack source, Identifier soundId, float volume, float pitch) {
        ServerPlayer player = source.getPlayer();
        // MentionToast.playSound reports whether playback happened; false is treated as an invalid
        // sound.
        if (!MentionToast.playSound(player, soundId, volume, pitch)) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.commandInvalidSound)));
            return 0;
        }

        source.sendSuccess(
            () -> Component.literal(VChatConfig.formatMessage(
                VChatConfig.INSTANCE.commandSoundPlaying,
                "{sound}", soundId.toString(),
                "{volume}", Float.toString(volume),
                "{pitch}", Float.toString(pitch)
            )),
            false
        );
        return 1;
    }

    /**
     * The moderation flag is checked before the target, so with moderation off a missing player
     * still gets the "moderation disabled" message.
     */
    private static int mutePlayer(CommandSourceStack source, ServerPlayer target, String details) {
        if (!VChatModerationConfig.INSTANCE.moderation) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandModerationDisabled)));
            return 0;
        }

        // A null target comes from getOnlinePlayer when the named player is offline; this message
        // is a fixed literal rather than a config template.
        if (target == null) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes("&cVChat: игрок не найден")));
            return 0;
        }

        // Splits the optional trailing text into a duration and a reason; with no text the mute is
        // permanent and uses the configured default reason.
        ParsedMuteDetails parsed = parseMuteDetails(details);
        // The source's text name is stored as the moderator, so a mute issued from the console
        // records the console's name.
        String moderator = source.getTextName();
        // Receives a relative duration in milliseconds, where 0 means no expiry.
        PlayerVChatSettings.mute(target, parsed.durationMillis, parsed.reason, moderator);

        // Formats the requested length (for example 3_600_000 ms for "1h") rather than an end
        // time; a zero duration uses the fixed permanent label.
        String time = parsed.durationMillis > 0
            ? ChatHandler.formatRemainingTime(parsed.durationMillis)
            : "навсегда";
        String moderatorMessage = VChatModerationConfig.INSTANCE.commandMuteSuccess
            .replace("{player}", target.getName().getString())
            .replace("{time}", time)
            .replace("{reason}", parsed.reason);
        // Passing true lets the server also relay this feedback to other operators and its log,
        // unlike the personal commands that pass false.
        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(moderatorMessage)), true);

        String targetMessage = VChatModerationConfig.INSTANCE.commandMuteTargetMessage
            .replace("{time}", time)
            .replace("{reason}", parsed.reason);
        // The muted player is told the duration and reason directly, whatever the source was.
        target.sendSystemMessage(Component.literal(VChatConfig.formatColorCodes(targetMessage)));
        return 1;
    }

    /**
     * Same gate order as mutePlayer: moderation flag first, then the online check.
     */
    private static int unmutePlayer(CommandSourceStack source, ServerPlayer target) {
        if (!VChatModerationConfig.INSTANCE.moderation) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandModerationDisabled)));
            return 0;
        }

        if (target == null) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes("&cVChat: игрок не найден")));
            return 0;
        }

        // Taken before the unmute so the target's message can name who lifted it.
        String moderator = source.getTextName();
        PlayerVChatSettings.unmute(target);

        String moderatorMessage = VChatModerationConfig.INSTANCE.commandUnmuteSuccess
            .replace("{player}", target.getName().getString());
        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(moderatorMessage)), true);

        String targetMessage = VChatModerationConfig.INSTANCE.commandUnmuteTargetMessage
            .replace("{moderator}", moderator);
        target.sendSystemMessage(Component.literal(VChatConfig.formatColorCodes(targetMessage)));
        return 1;
    }

    /**
     * Shows the caller's own mute; reachable without operator permission, only the moderation flag
     * gates it.
     */
    private static int showPunishment(CommandSourceStack source) {
        if (!VChatModerationConfig.INSTANCE.moderation) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandModerationDisabled)));
            return 0;
        }

        ServerPlayer player = source.getPlayer();
        // Being unmuted counts as success and returns 1, so callers see a normal reply instead of
        // an error.
        if (!PlayerVChatSettings.isMuted(player)) {
            source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandNoActivePunishments)), false);
            return 1;
        }

        // Unlike the duration passed to mute, this is an absolute timestamp in milliseconds; a
        // positive value is turned into time left by subtracting the current clock, and 0 or less
        // is shown as permanent.
        long muteUntil = PlayerVChatSettings.getMuteUntil(player);
        String time = muteUntil > 0
            ? ChatHandler.formatRemainingTime(muteUntil - System.currentTimeMillis())
            : "навсегда";
        String reason = PlayerVChatSettings.getMuteReason(player);
        String moderator = PlayerVChatSettings.getMutedBy(player);

        String message = VChatModerationConfig.INSTANCE.commandActiveMute
            .replace("{time}", time)
            .replace("{reason}", reason)
            .replace("{moderator}", moderator);
        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(message)), false);
        return 1;
    }

    /**
     * Lists every active mute on the server; only reachable through the permission-gated
     * moderation node.
     */
    private static int showPunishmentStatus(CommandSourceStack source) {
        if (!VChatModerationConfig.INSTANCE.moderation) {
            source.sendFailure(Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandModerationDisabled)));
            return 0;
        }

        // An empty list is still a success, answered with the server-wide "no punishments"
        // template.
        List<PlayerVChatSettings.PunishmentStatus> punishments = PlayerVChatSettings.getActivePunishments();
        if (punishments.isEmpty()) {
            source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandNoActivePunishmentsServer)), false);
            return 1;
        }

        // The header and each entry go out as separate feedback messages, one line per punished
        // player.
        source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(VChatModerationConfig.INSTANCE.commandActivePunishmentsHeader)), false);
        for (PlayerVChatSettings.PunishmentStatus punishment : punishments) {
            // Remaining time is computed per entry at send time, so entries listed together use
            // the same clock reading only approximately.
            String time = punishment.until() > 0
                ? ChatHandler.formatRemainingTime(punishment.until() - System.currentTimeMillis())
                : "навсегда";
            String message = VChatModerationConfig.INSTANCE.commandActivePunishmentEntry
                .replace("{player}", punishment.name())
                .replace("{uuid}", punishment.uuid())
                .replace("{time}", time)
                .replace("{reason}", punishment.reason())
                .replace("{moderator}", punishment.moderator());
            source.sendSuccess(() -> Component.literal(VChatConfig.formatColorCodes(message)), false);
        }
        return 1;
    }

    // Leading duration tokens (e.g. "1d 2h") are summed; the remaining words form the reason.
    private static ParsedMuteDetails parseMuteDetails(String details) {
        // Covers the mute form without a details argument, where the caller passes an empty
        // string.
        if (details == null || details.isBlank()) {
            return new ParsedMuteDetails(0L, VChatModerationConfig.INSTANCE.muteReasonNotSpecified);
        }

        // Splitting on any run of whitespace means extra spaces between words collapse to single
        // spaces when the reason is rejoined.
        String[] parts = details.trim().split("\\s+");
        long duration = 0L;
        int index = 0;

        // Stops at the first token that is not a positive duration; later tokens are never read as
        // durations even if they look like one.
        for (; index < parts.length; index++) {
            long parsed = parseDurationPart(parts[index]);
            // A zero or negative token such as "0h" or "-5m" also ends the duration scan and
            // becomes the first word of the reason.
            if (parsed <= 0) {
                break;
            }
            // Repeated units add up: "1h 30m 1h" gives 3_600_000 + 1_800_000 + 3_600_000 =
            // 9_000_000 ms.
            duration += parsed;
        }

        // Example "2d spam links" gives a duration of 172_800_000 ms and reason "spam links";
        // "spam 2d" gives duration 0 (permanent) and the whole text as reason; "10m" alone gives
        // 600_000 ms and the default reason.
        String reason = index < parts.length
            ? String.join(" ", Arrays.copyOfRange(parts, index, parts.length))
            : VChatModerationConfig.INSTANCE.muteReasonNotSpecified;
        return new ParsedMuteDetails(duration, reason);
    }

    /**
     * Converts one token of a number followed by a single unit letter into milliseconds, returning
     * 0 for anything it does not accept.
     */
    private static long parseDurationPart(String part) {
        // A lone digit or letter cannot hold both a number and a unit, so it is rejected; "5"
        // therefore ends up in the reason.
        if (part.length() < 2) {
            return 0L;
        }

        // The unit is lowercased, so "2H" and "2h" both mean two hours.
        char unit = Character.toLowerCase(part.charAt(part.length() - 1));
        String number = part.substring(0, part.length() - 1);
        long value;
        // Long.parseLong rejects decimals such as "1.5h" and numbers too large for a long, both of
        // which yield 0 and end the duration scan.
        try {
            value = Long.parseLong(number);
        } catch (NumberFormatException exception) {
            return 0L;
        }

        // "m" means minutes; a token with any other final letter, such as "1w", is not a duration.
        return switch (unit) {
            case 's' -> value * 1000L;
            case 'm' -> value * 60_000L;
            case 'h' -> value * 3_600_000L;
            case 'd' -> value * 86_400_000L;
            default -> 0L;
        };
    }

    /**
     * Holds the parsed relative duration in milliseconds (0 for permanent) and the reason text
     * handed to PlayerVChatSettings.mute.
     */
    private record ParsedMuteDetails(long durationMillis, String reason) {
    }
}
