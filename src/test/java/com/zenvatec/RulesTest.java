/*
 * Checks, one rule at a time, the rules the chat jobs rest on: the duration and reason parsed from
 * mute details, the two-unit remaining time, whole-name mention matching, mute expiry, bubble
 * lifetime, and command errors that change nothing. Each test gets a fresh server with an operator
 * ModR and a player SteveR, and any mute left on SteveR is lifted. Tests then read results from
 * the players' received lines, the cached settings or the saved files.
 */
package com.zenvatec;

import static com.zenvatec.TestHost.last;
import static com.zenvatec.TestHost.lines;
import static com.zenvatec.TestHost.playerFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The rules that the jobs rest on: mute details, remaining time, mention boundaries, mute expiry,
 * bubble lifetime and command errors.
 */
class RulesTest {
    @TempDir
    Path root;
    MinecraftServer server;
    ServerPlayer mod;
    ServerPlayer steve;

    @BeforeEach
    void start() {
        server = TestHost.start(root);
        server.op("ModR");
        mod = server.join("ModR", 0, 64, 0);
        steve = server.join("SteveR", 0, 64, 0);
        // Settings stay cached for the whole run, and these tests share the names.
        PlayerVChatSettings.unmute(steve);
    }

    @Test
    void muteDetailsGiveDurationAndReason() {
        VChatModerationConfig.INSTANCE.muteReasonNotSpecified = "нет";
        // "1d 2h" gives 26 hours and leaves "spam" as the reason.
        assertMute("1d 2h spam", 26 * 3_600_000L, "spam");
        // Empty details give a permanent mute, shown as muteUntil 0, with the configured default
        // reason.
        assertMute("", 0, "нет");
        // "0m" isn't taken as a duration, so it stays in the reason and the mute is permanent.
        assertMute("0m x", 0, "0m x");
        // Unit letters are case-insensitive: "5M" means five minutes, with nothing left for the
        // reason.
        assertMute("5M", 5 * 60_000L, "нет");
    }

    private void assertMute(String details, long duration, String reason) {
        long before = System.currentTimeMillis();
        assertEquals(1, server.runCommand(mod, "vchat moderation mute SteveR " + details));
        PlayerVChatSettings settings = PlayerVChatSettings.get(steve);
        assertEquals(reason, settings.muteReason);
        if (duration == 0) {
            assertEquals(0L, settings.muteUntil);
        } else {
            // The mute time is stamped somewhere between before and now. muteUntil must therefore
            // fall within that window shifted by the duration.
            assertTrue(settings.muteUntil >= before + duration && settings.muteUntil <= System.currentTimeMillis() + duration);
        }
    }

    @Test
    void remainingTimeShowsTheTwoLargestUnits() {
        // 90,061,000 ms is 1d 1h 1m 1s, of which only the two largest units are shown.
        assertEquals("1d 1h", ChatHandler.formatRemainingTime(90_061_000L));
        assertEquals("1h 1m", ChatHandler.formatRemainingTime(3_661_000L));
        assertEquals("1m 1s", ChatHandler.formatRemainingTime(61_000L));
        // 59,999 ms is cut down to whole seconds, giving 59s.
        assertEquals("59s", ChatHandler.formatRemainingTime(59_999L));
        // Zero remaining time gives the expired word.
        assertEquals("истекло", ChatHandler.formatRemainingTime(0L));
    }

    @Test
    void mentionsAreWholeNamesOnly() {
        // Neither a name with a suffix after an underscore nor a name with a letter before it
        // counts as a mention.
        server.chat(mod, "SteveR_2 and xSteveR");
        assertTrue(lines(steve, "advancement").isEmpty());
        assertTrue(mod.received.stream().noneMatch(line -> line.contains("color=aqua")));
        // Punctuation right after a name still ends it, so "SteveR!" counts as a mention.
        server.chat(mod, "hi SteveR!");
        assertEquals(2, lines(steve, "advancement").size());
        assertTrue(mod.received.stream().anyMatch(line -> line.startsWith("  \"SteveR\" color=aqua")));
    }

    @Test
    void expiredMuteLetsTheNextMessageThroughAndIsCleared() throws InterruptedException {
        // The 1 ms mute has run out by the time the message is sent.
        PlayerVChatSettings.mute(steve, 1, "spam", "ModR");
        Thread.sleep(5);
        server.chat(steve, "back");
        assertTrue(mod.received.contains("L | SteveR: back"));
        // The expired mute is also cleared in the saved file.
        assertTrue(playerFile(steve).contains("\"muted\": false"));
    }

    @Test
    void bubbleLivesByLengthAndRate() {
        // At the default rate, 5 characters last 20 ticks and 50 last 100. A rate of 0 still ends
        // after 100 ticks.
        assertEquals(20, bubbleTicks("hello"));
        assertEquals(100, bubbleTicks("a".repeat(50)));
        VChatConfig.INSTANCE.chatBubbleCharactersPerSecond = 0;
        assertEquals(100, bubbleTicks("hello"));
    }

    private int bubbleTicks(String message) {
        server.chat(steve, message);
        int ticks = 0;
        // The cap of 1000 ticks ends the loop if a bubble never goes away, and returns a number
        // that fails the check.
        while (!server.overworld().getEntities().isEmpty() && ticks < 1000) {
            server.tick();
            ticks++;
        }
        return ticks;
    }

    @Test
    void commandErrorsChangeNothing() {
        assertEquals(0, server.runCommand(steve, "vchat mention_sound set minecraft:no_such_sound"));
        assertEquals("§cVChat: неизвестный звук", last(steve));
        assertEquals(0, server.runCommand(steve, "vchat mention_sound set minecraft:no_such_sound 1 1"));
        assertEquals(0, server.runCommand(steve, "vchat mention_sound volume 11"));
        // The volume argument accepts only values from 0 to 10, and the parser's message is shown.
        assertEquals("Float must be between 0.0 and 10.0, found 11.0", last(steve));
        PlayerVChatSettings settings = PlayerVChatSettings.get(steve);
        assertNull(settings.mentionSound);
        // None of the failed commands left a sound or a volume in the settings.
        assertNull(settings.mentionSoundVolume);

        assertEquals(0, server.runCommand(mod, "vchat moderation mute Gone"));
        // A name that isn't known gives the not-found line for both mute and unmute.
        assertEquals("§cVChat: игрок не найден", last(mod));
        assertEquals(0, server.runCommand(mod, "vchat moderation unmute Gone"));
        assertEquals("§cVChat: игрок не найден", last(mod));
        VChatModerationConfig.INSTANCE.moderation = false;
        assertEquals(0, server.runCommand(mod, "vchat moderation mute SteveR"));
        assertEquals("§cVChat: модерация отключена", last(mod));
        // With moderation turned off, the mute is refused and the player stays unmuted.
        assertFalse(PlayerVChatSettings.isMuted(steve));
    }
}
