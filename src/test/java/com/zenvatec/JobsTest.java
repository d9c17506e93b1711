/*
 * Checks each chat feature end to end. Every test gets a fresh server under a temporary root from
 * TestHost.start, which also swaps both config singletons back to defaults. It then joins players
 * at chosen coordinates, sends chat or commands, and compares the text lines recorded in each
 * player's received list. Names carry the test's number so that no test meets mutes, switches or
 * sounds left on a name by another. Config fields are changed in place inside a test, and the next
 * start replaces them.
 */
package com.zenvatec;

import static com.zenvatec.TestHost.CONFIG;
import static com.zenvatec.TestHost.last;
import static com.zenvatec.TestHost.lines;
import static com.zenvatec.TestHost.playerFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * One test for each job of the mod, driven through the stand-in server. Names differ between
 * tests because player settings stay cached for the whole run.
 */
class JobsTest {
    /**
     * This is the shared tail of a rendered name component: the hover text plus a suggest_command
     * click that pre-fills "/msg ". Tests append the name and a closing quote, e.g. "Steve5 \""
     * completes the suggestion "/msg Steve5 ".
     */
    private static final String HOVER = " hover=\"§eНажмите чтобы написать в личку\" click=suggest_command \"/msg ";

    /**
     * A new directory per test gives each server a fresh world root. CONFIG lies outside it, so
     * files written there carry over between tests.
     */
    @TempDir
    Path root;
    MinecraftServer server;

    @BeforeEach
    void start() {
        // This runs before every test, so each test starts from default configs and an empty
        // server.
        server = TestHost.start(root);
    }

    @Test
    void job01StartWritesConfigAndRegistersEverything() {
        // Starting the server alone must have written both config files and created the player
        // data directory.
        assertTrue(Files.isRegularFile(CONFIG.resolve("vchat.json")));
        assertTrue(Files.isRegularFile(CONFIG.resolve("moderation.json")));
        assertTrue(Files.isDirectory(CONFIG.resolve("playerdata")));
        ServerPlayer steve = server.join("Steve1", 0, 64, 0);
        server.chat(steve, "hi");
        // lines keeps only lines with the given prefixes, in arrival order. The first-join
        // announcement therefore has to come before the local chat line.
        assertEquals(List.of("§6Steve1 впервые зашел на сервер", "L | Steve1: hi"), lines(steve, "§6Steve1 в", "L |"));
        // A result of 1 shows the punishment command was registered and ran for a plain player.
        assertEquals(1, server.runCommand(steve, "vchat punishment"));
    }

    @Test
    void job02ConfigFilesKeepDefaultsForMissingKeysAndLeaveTheOldPlace() throws IOException {
        // Each file holds only one key. Loading must fill the rest from defaults and write the
        // full set back, as the checks at 140 and 141 show.
        Files.writeString(CONFIG.resolve("vchat.json"), "{\"localPrefix\": \"X\"}");
        Files.writeString(CONFIG.resolve("moderation.json"), "{\"moderation\": false}");
        VChatConfig.load();
        VChatModerationConfig.load();
        assertEquals("X", VChatConfig.INSTANCE.localPrefix);
        assertEquals("G", VChatConfig.INSTANCE.globalPrefix);
        assertFalse(VChatModerationConfig.INSTANCE.moderation);
        assertTrue(Files.readString(CONFIG.resolve("vchat.json")).contains("\"globalPrefix\": \"G\""));
        assertTrue(Files.readString(CONFIG.resolve("moderation.json")).contains("\"muteReasonNotSpecified\": \"не указана\""));

        // With no file in the config directory, load falls back to a file of the same name in its
        // parent.
        Files.delete(CONFIG.resolve("vchat.json"));
        Path old = CONFIG.resolveSibling("vchat.json");
        Files.writeString(old, "{\"globalPrefix\": \"W\"}");
        VChatConfig.load();
        // The old file is removed only after loading. The check at 149 then proves its content was
        // written into the config directory.
        Files.delete(old);
        assertEquals("W", VChatConfig.INSTANCE.globalPrefix);
        assertTrue(Files.readString(CONFIG.resolve("vchat.json")).contains("\"globalPrefix\": \"W\""));

        // An empty or a broken file gives the defaults.
        for (String[] files : new String[][] {{"", "{\"moderation\": fal"}, {"{\"globalPrefix\": ", ""}}) {
            Files.writeString(CONFIG.resolve("vchat.json"), files[0]);
            Files.writeString(CONFIG.resolve("moderation.json"), files[1]);
            VChatConfig.load();
            VChatModerationConfig.load();
            // Before the first round, globalPrefix was W and moderation false. Seeing G and true
            // here proves the defaults replaced the earlier values rather than keeping them.
            assertEquals("G", VChatConfig.INSTANCE.globalPrefix);
            assertTrue(VChatModerationConfig.INSTANCE.moderation);
        }
    }

    @Test
    void job03LocalChatReachesPlayersWithinTheRadius() {
        ServerPlayer steve = server.join("Steve3", 0, 64, 0);
        // Near at 100 blocks is reached and Far at 101 is not, which places the radius edge
        // between them.
        ServerPlayer near = server.join("Near3", 100, 64, 0);
        ServerPlayer far = server.join("Far3", -101, 64, 0);
        // Elsewhere stands at the sender's exact position but in a separate ServerLevel. The check
        // at 171 shows local chat is limited to the sender's level as well as to distance.
        ServerPlayer elsewhere = new ServerPlayer(new ServerLevel(server), new GameProfile(UUID.randomUUID(), "Elsewhere3"));
        elsewhere.setPos(0, 64, 0);
        server.getPlayerList().placeNewPlayer(elsewhere);
        server.chat(steve, "hello");
        assertFalse(elsewhere.received.contains("L | Steve3: hello"));
        assertTrue(steve.received.contains("L | Steve3: hello"));
        assertTrue(near.received.contains("L | Steve3: hello"));
        assertFalse(far.received.contains("L | Steve3: hello"));
        // The nobody-nearby notice goes only to a sender whom no one else hears.
        assertFalse(steve.received.contains("§cПо близости не кого нет"));
        server.chat(far, "anyone");
        // The sender still sees their own line first, and then the notice.
        assertEquals(List.of("L | Far3: anyone", "§cПо близости не кого нет"), lines(far, "L | Far3", "§cПо"));
    }

    @Test
    void job04GlobalChatReachesEveryoneAndALoneMarkSendsNothing() {
        ServerPlayer steve = server.join("Steve4", 0, 64, 0);
        ServerPlayer far = server.join("Far4", 5000, 64, 0);
        // The leading mark sends the message to global chat and is stripped from the text.
        server.chat(steve, "!hi all");
        assertTrue(steve.received.contains("G | Steve4: hi all"));
        assertTrue(far.received.contains("G | Steve4: hi all"));
        // No line starting with "<" reaches Far4, so the message goes out only in the mod's own
        // format.
        assertTrue(lines(far, "<").isEmpty());
        int before = far.received.size();
        // A mark with no text after it must add nothing to the receiver's lines.
        server.chat(steve, "!");
        assertEquals(before, far.received.size());
    }

    @Test
    void job05SenderNameSuggestsAPrivateMessage() {
        ServerPlayer steve = server.join("Steve5", 0, 64, 0);
        server.chat(steve, "hi");
        // The sender's name is a separate component with no colour, carrying the private-message
        // hover and click.
        assertTrue(steve.received.contains("  \"Steve5\"" + HOVER + "Steve5 \""));
    }

    @Test
    void job06MentionsOfOnlinePlayersAreHighlighted() {
        ServerPlayer steve = server.join("Steve6", 0, 64, 0);
        server.join("Alex6", 0, 64, 0);
        server.chat(steve, "hello Alex6");
        // A mention of an online player becomes its own component coloured aqua, with the same
        // hover and click as a sender name.
        assertTrue(steve.received.contains("  \"Alex6\" color=aqua" + HOVER + "Alex6 \""));
        steve.received.clear();
        // The flag is read at send time, so changing it in place takes effect without a reload.
        VChatConfig.INSTANCE.highlightPlayerMentions = false;
        server.chat(steve, "hello Alex6");
        assertTrue(steve.received.stream().noneMatch(line -> line.contains("color=aqua")));
    }

    @Test
    void job07MentionedPlayerGetsAToastThatIsRemovedAgain() {
        ServerPlayer steve = server.join("Steve7", 0, 64, 0);
        ServerPlayer alex = server.join("Alex7", 0, 64, 0);
        server.chat(steve, "hi Alex7");
        // The toast arrives as a pair of lines: an added advancement, then its removal. The sender
        // gets neither.
        List<String> toast = lines(alex, "advancement");
        // Toast ids share this prefix built from the mentioned player's UUID, with more text after
        // the slash.
        String id = "vchat:mention/" + alex.getUUID() + "/";
        assertEquals(2, toast.size());
        assertTrue(toast.get(0).startsWith("advancement added " + id));
        assertTrue(toast.get(0).endsWith(" title=\"§bВас упомянули в чате\" description=\"§eВас упомянул в чате Steve7\" toast=true done=true"));
        assertTrue(toast.get(1).startsWith("advancement removed " + id));
        assertTrue(lines(steve, "advancement").isEmpty());
        alex.received.clear();
        VChatConfig.INSTANCE.mentionToast = false;
        server.chat(steve, "hi Alex7");
        assertTrue(lines(alex, "advancement").isEmpty());
    }

    @Test
    void job08MentionedPlayerHearsTheSoundUnlessItIsOffOrInvalid() {
        ServerPlayer steve = server.join("Steve8", 0, 64, 0);
        ServerPlayer alex = server.join("Alex8", 5, 64, 0);
        server.chat(steve, "hi Alex8");
        // The default pling is played at the mentioned player's own position, 5 64 0, at volume
        // 1.0 and pitch 1.0.
        assertEquals(List.of("sound minecraft:block.note_block.pling players 5.00 64.00 0.00 volume 1.0 pitch 1.0"), lines(alex, "sound"));
        assertTrue(lines(steve, "sound").isEmpty());
        alex.received.clear();
        // Neither an unparseable id nor an unregistered one may break chatting. Alex's lines were
        // cleared at 237, so the check at 245 also proves that neither id played any sound.
        for (String sound : new String[] {"Not An Id", "minecraft:no_such_sound"}) {
            VChatConfig.INSTANCE.mentionSound = sound;
            server.chat(steve, "hi Alex8");
        }
        // The sound is reset to the default first, so the empty result at 245 comes from the
        // switch being off and not from a bad id.
        VChatConfig.INSTANCE = new VChatConfig();
        VChatConfig.INSTANCE.mentionSoundEnabled = false;
        server.chat(steve, "hi Alex8");
        assertTrue(lines(alex, "sound").isEmpty());
    }

    @Test
    void job09BubbleFollowsItsSenderAndGoesWithTheNextMessageOrTheLeave() {
        ServerPlayer steve = server.join("Steve9", 0, 64, 0);
        // The list is taken before chatting and read afterwards. The test relies on getEntities
        // returning the level's live list.
        List<Entity> entities = server.overworld().getEntities();
        server.chat(steve, "hello");
        Entity bubble = entities.get(0);
        assertEquals("text_display \"hello\"", bubble.toString());
        // The bubble sits 2.7 above the player's y: 64 + 2.7 = 66.7, and after the teleport to 70
        // it sits at 72.7.
        assertEquals(66.7, bubble.getY(), 1e-9);
        steve.teleportTo(3, 70, 0);
        // The bubble follows only on a tick, so its position is checked after server.tick.
        server.tick();
        assertEquals(3.0, bubble.getX());
        assertEquals(72.7, bubble.getY(), 1e-9);
        // A new message removes the old bubble and spawns a new one, so the list still holds
        // exactly one entity.
        server.chat(steve, "again");
        assertTrue(bubble.isRemoved());
        assertEquals(1, entities.size());
        assertNotSame(bubble, entities.get(0));
        // After the sender leaves, the bubble is gone once the next tick has run.
        server.getPlayerList().remove(steve);
        server.tick();
        assertTrue(entities.isEmpty());
    }

    @Test
    void job10MutedPlayerReachesNobodyAndIsToldWhy() {
        // Operator status is granted by name before joining, so the player is an operator from the
        // start.
        server.op("Mod10");
        ServerPlayer mod = server.join("Mod10", 0, 64, 0);
        ServerPlayer steve = server.join("Steve10", 0, 64, 0);
        server.runCommand(mod, "vchat moderation mute Steve10 spam");
        mod.received.clear();
        server.chat(steve, "hello");
        // The moderator stands right next to the sender, yet a muted message reaches nobody.
        assertTrue(mod.received.isEmpty());
        // A mute given without a duration is permanent.
        assertEquals("§cВы замучены. Осталось: §eнавсегда§c. Причина: §espam", last(steve));
        // A second mute replaces the first. The remaining time reads "1h 0m", or "59m 59s" if a
        // second passed between the mute and the chat.
        server.runCommand(mod, "vchat moderation mute Steve10 1h spam");
        mod.received.clear();
        server.chat(steve, "hello");
        assertTrue(mod.received.isEmpty());
        assertTrue(last(steve).matches("§cВы замучены\\. Осталось: §e(1h 0m|59m 59s)§c\\. Причина: §espam"));
    }

    @Test
    void job11JoinAndLeaveMessages() {
        ServerPlayer alex = server.join("Alex11", 0, 64, 0);
        ServerPlayer steve = server.join("Steve11", 0, 64, 0);
        // The first visit uses the first-join line; returning after leaving uses the regular join
        // line.
        assertEquals("§6Steve11 впервые зашел на сервер", last(alex));
        server.getPlayerList().remove(steve);
        assertEquals("§eSteve11 покинул сервер", last(alex));
        steve = server.join("Steve11", 0, 64, 0);
        assertEquals("§eSteve11 приземлился на сервер", last(alex));
        VChatConfig.INSTANCE.firstJoin = false;
        server.join("New11", 0, 64, 0);
        // With firstJoin off, a player who has never joined gets the regular join line.
        assertEquals("§eNew11 приземлился на сервер", last(alex));
        VChatConfig.INSTANCE.joinMessage = false;
        VChatConfig.INSTANCE.leaveMessage = false;
        alex.received.clear();
        server.getPlayerList().remove(steve);
        server.join("Other11", 0, 64, 0);
        // With both switches off, neither the leave nor the join adds any line for Alex.
        assertTrue(alex.received.isEmpty());
    }

    @Test
    void job12MentionSwitchIsSavedAndStopsToasts() {
        ServerPlayer steve = server.join("Steve12", 0, 64, 0);
        ServerPlayer alex = server.join("Alex12", 0, 64, 0);
        assertEquals(1, server.runCommand(alex, "vchat mention false"));
        assertEquals("§cVChat: уведомления об упоминаниях выключены", last(alex));
        // The switch is written to the player's settings file right away, not only to memory.
        assertTrue(playerFile(alex).contains("\"mention\": false"));
        server.chat(steve, "hi Alex12");
        assertTrue(lines(alex, "advancement").isEmpty());
        server.runCommand(alex, "vchat mention true");
        assertEquals("§aVChat: уведомления об упоминаниях включены", last(alex));
        server.chat(steve, "hi Alex12");
        // Turning mentions back on restores the added-then-removed toast pair.
        assertEquals(2, lines(alex, "advancement").size());
    }

    @Test
    void job13ModerationStatusIsForOperatorsOnly() {
        server.op("Op13");
        ServerPlayer op = server.join("Op13", 0, 64, 0);
        ServerPlayer player = server.join("Player13", 0, 64, 0);
        assertEquals(1, server.runCommand(op, "vchat moderation"));
        assertEquals("VChat moderation: enabled, you are operator", last(op));
        // The dispatcher treats a node whose requirement fails as absent. A non-operator therefore
        // sees moderation as an unknown command, not as a refusal.
        assertEquals(0, server.runCommand(player, "vchat moderation"));
        assertTrue(last(player).startsWith("Unknown or incomplete command"));
        assertEquals(0, server.runCommand(player, "vchat moderation mute Op13"));
        // The failed mute attempt returns 0 and leaves the operator unmuted.
        assertFalse(PlayerVChatSettings.isMuted(op));
    }

    @Test
    void job14MuteTellsModeratorOperatorsAndTarget() {
        server.op("Mod14");
        server.op("Other14");
        ServerPlayer mod = server.join("Mod14", 0, 64, 0);
        ServerPlayer other = server.join("Other14", 0, 64, 0);
        ServerPlayer steve = server.join("Steve14", 0, 64, 0);
        // The two tokens 1d and 2h are read as the duration, and the rest of the line is the
        // reason.
        assertEquals(1, server.runCommand(mod, "vchat moderation mute Steve14 1d 2h spam"));
        assertEquals("VChat: Steve14 замучен на 1d 2h. Причина: spam", last(mod));
        // Other operators get the same confirmation wrapped in brackets and prefixed with the
        // moderator's name.
        assertEquals("[Mod14: VChat: Steve14 замучен на 1d 2h. Причина: spam]", last(other));
        assertEquals("§cВы были замучены. Осталось: §e1d 2h§c. Причина: §espam", last(steve));
        assertTrue(PlayerVChatSettings.isMuted(steve));
        // The console has no player; it mutes under its own name.
        assertEquals(1, server.runCommand(server.createCommandSourceStack(), "vchat moderation mute Other14 flood"));
        // With no duration, the duration slot holds the permanent word.
        assertEquals("[Server: VChat: Other14 замучен на навсегда. Причина: flood]", last(mod));
    }

    @Test
    void job15UnmuteLiftsTheMuteAndNamesTheModerator() {
        server.op("Mod15");
        ServerPlayer mod = server.join("Mod15", 0, 64, 0);
        ServerPlayer steve = server.join("Steve15", 0, 64, 0);
        server.runCommand(mod, "vchat moderation mute Steve15");
        assertEquals(1, server.runCommand(mod, "vchat moderation unmute Steve15"));
        assertEquals("VChat: Steve15 размучен", last(mod));
        assertEquals("§aС вас снял мут §eMod15", last(steve));
        server.chat(steve, "free");
        // After the unmute, the next message reaches nearby players again.
        assertTrue(mod.received.contains("L | Steve15: free"));
        server.runCommand(mod, "vchat moderation mute Steve15");
        assertEquals(1, server.runCommand(server.createCommandSourceStack(), "vchat moderation unmute Steve15"));
        // An unmute from the console names Server as the one who lifted it.
        assertEquals("§aС вас снял мут §eServer", last(steve));
    }

    @Test
    void job16PunishmentStatusListsActiveMutesFromEveryFile() throws IOException {
        // Files left by other tests share this directory. Clearing them makes this test's mute the
        // only entry in the listing.
        for (java.io.File file : VChatConfig.PLAYER_DATA_DIR.listFiles()) {
            file.delete();
        }
        server.op("Mod16");
        ServerPlayer mod = server.join("Mod16", 0, 64, 0);
        ServerPlayer steve = server.join("Steve16", 0, 64, 0);
        server.runCommand(mod, "vchat moderation punishment_status");
        assertEquals("§aАктивных наказаний нет", last(mod));
        server.runCommand(mod, "vchat moderation mute Steve16 spam");
        // Steve leaves, so the listing has to come from his saved file rather than from an online
        // player.
        server.getPlayerList().remove(steve);
        // The truncated file has to be skipped without stopping the listing, as the exact match at
        // 382 shows.
        Files.writeString(VChatConfig.PLAYER_DATA_DIR.toPath().resolve("broken16.json"), "{\"muted\": tr");
        mod.received.clear();
        assertEquals(1, server.runCommand(mod, "vchat moderation punishment_status"));
        // The result is a header line, then one line per active mute with name, UUID, remaining
        // time, reason and moderator.
        assertEquals(List.of("§eАктивные наказания:", "§cSteve16 §7(" + steve.getUUID()
                + ") §f- осталось: §eнавсегда§f, причина: §espam§f, модератор: §eMod16"), mod.received);
    }

    @Test
    void job17PunishmentShowsTheOwnMute() {
        server.op("Mod17");
        ServerPlayer mod = server.join("Mod17", 0, 64, 0);
        ServerPlayer steve = server.join("Steve17", 0, 64, 0);
        assertEquals(1, server.runCommand(steve, "vchat punishment"));
        assertEquals("§aУ вас нет активных наказаний", last(steve));
        server.runCommand(mod, "vchat moderation mute Steve17");
        server.runCommand(steve, "vchat punishment");
        // With no reason given, the reason slot shows the moderation config's default text.
        assertEquals("§cАктивный мут. Осталось: §eнавсегда§c. Причина: §eне указана§c. Модератор: §eMod17", last(steve));
    }

    @Test
    void job18MentionSoundSetIsUsedForMentions() {
        ServerPlayer steve = server.join("Steve18", 0, 64, 0);
        ServerPlayer alex = server.join("Alex18", 0, 64, 0);
        assertEquals(1, server.runCommand(alex, "vchat mention_sound set minecraft:block.note_block.bell 2 1.5"));
        assertEquals("§aVChat: звук упоминания установлен: §eminecraft:block.note_block.bell§a, громкость: §e2.0§a, тон: §e1.5", last(alex));
        server.runCommand(alex, "vchat mention_sound set minecraft:block.note_block.harp");
        // When only the id is given, the confirmation leaves out volume and pitch.
        assertEquals("§aVChat: звук упоминания установлен: §eminecraft:block.note_block.harp", last(alex));
        server.runCommand(alex, "vchat mention_sound set minecraft:block.note_block.harp 3");
        server.chat(steve, "hi Alex18");
        // Setting id and volume alone kept the pitch of 1.5 from the earlier command, so the sound
        // plays at volume 3.0 and pitch 1.5.
        assertEquals(List.of("sound minecraft:block.note_block.harp players 0.00 64.00 0.00 volume 3.0 pitch 1.5"), lines(alex, "sound"));
    }

    @Test
    void job19MentionSoundVolumeAndReset() {
        ServerPlayer steve = server.join("Steve19", 0, 64, 0);
        ServerPlayer alex = server.join("Alex19", 0, 64, 0);
        server.runCommand(alex, "vchat mention_sound set minecraft:block.note_block.bell 2 1.5");
        assertEquals(1, server.runCommand(alex, "vchat mention_sound volume 3"));
        assertEquals("§aVChat: громкость звука упоминания установлена: §e3.0", last(alex));
        server.chat(steve, "hi Alex19");
        assertEquals(1, server.runCommand(alex, "vchat mention_sound reset"));
        assertEquals("§aVChat: звук упоминания сброшен к серверному значению", last(alex));
        server.chat(steve, "hi Alex19");
        // The volume command changed only the volume, giving 3.0 at pitch 1.5. After the reset,
        // the server's default pling at 1.0 and 1.0 is heard.
        assertEquals(List.of("sound minecraft:block.note_block.bell players 0.00 64.00 0.00 volume 3.0 pitch 1.5",
                "sound minecraft:block.note_block.pling players 0.00 64.00 0.00 volume 1.0 pitch 1.0"), lines(alex, "sound"));
    }

    @Test
    void job20SoundplayPlaysToThePlayerAlone() {
        ServerPlayer steve = server.join("Steve20", 0, 64, 0);
        ServerPlayer alex = server.join("Alex20", 0, 64, 0);
        steve.received.clear();
        assertEquals(1, server.runCommand(steve, "vchat soundplay minecraft:entity.player.levelup 2 0.5"));
        // The sound is played at Steve's own position, and its line comes before the confirmation.
        assertEquals(List.of("sound minecraft:entity.player.levelup players 0.00 64.00 0.00 volume 2.0 pitch 0.5",
                "§aVChat: проигрывается §eminecraft:entity.player.levelup§a, громкость: §e2.0§a, тон: §e0.5"), steve.received);
        assertTrue(lines(alex, "sound").isEmpty());
        // An unknown sound returns 0 and gives the error line instead of playing anything.
        assertEquals(0, server.runCommand(steve, "vchat soundplay minecraft:no_such_sound"));
        assertEquals("§cVChat: неизвестный звук", last(steve));
    }

    @Test
    void job21CompletionOffersSoundsAndOnlineNames() {
        server.op("Mod21");
        ServerPlayer mod = server.join("Mod21", 0, 64, 0);
        server.join("Steve21", 0, 64, 0);
        assertTrue(server.complete(mod, "/vchat mention_sound set minecraft:block.note_block.")
                .containsAll(List.of("minecraft:block.note_block.pling", "minecraft:block.note_block.bell")));
        // A partial id without a namespace still completes to the full minecraft: id.
        assertEquals(List.of("minecraft:entity.player.levelup"), server.complete(mod, "/vchat soundplay entity.pl"));
        // Mute offers every online name in join order, the moderator's own name included.
        assertEquals(List.of("Mod21", "Steve21"), server.complete(mod, "/vchat moderation mute "));
        // Unmute completion keeps only the online names starting with the typed prefix.
        assertEquals(List.of("Steve21"), server.complete(mod, "/vchat moderation unmute St"));
    }

    @Test
    void job22SettingsFilesAreReadFoundByNameAndKeepBans() throws Exception {
        ServerPlayer saved = server.join("Saved22", 0, 64, 0);
        // The file is written straight to disk, and the checks below read these values back
        // through the settings methods.
        Files.writeString(TestHost.settingsFile(saved),
                "{\"mention\": false, \"mentionSound\": \"minecraft:block.note_block.harp\"}");
        assertFalse(PlayerVChatSettings.isMentionEnabled(saved));
        assertEquals("minecraft:block.note_block.harp", PlayerVChatSettings.getOfflinePlayer("Saved22").mentionSound);
        ServerPlayer broken = server.join("Broken22", 0, 64, 0);
        Files.writeString(TestHost.settingsFile(broken), "{\"muted\": tr");
        // A name with no saved file gives null.
        assertNull(PlayerVChatSettings.getOfflinePlayer("Nobody22"));
        // A file that can't be parsed reads as not muted.
        assertFalse(PlayerVChatSettings.isMuted(broken));
        // A duration of 0 makes the ban stay in force until it is lifted.
        PlayerVChatSettings.ban(saved, 0, "spam", "Mod22");
        assertTrue(PlayerVChatSettings.isBanned(saved));
        PlayerVChatSettings.unban(saved);
        assertFalse(PlayerVChatSettings.isBanned(saved));
        // A 1 ms ban is over after the 5 ms sleep. Checking it clears the flag in the saved file,
        // as 469 confirms.
        PlayerVChatSettings.ban(saved, 1, "spam", "Mod22");
        Thread.sleep(5);
        assertFalse(PlayerVChatSettings.isBanned(saved));
        assertTrue(playerFile(saved).contains("\"banned\": false"));

        // A file saved while the player is away is what they find on their return.
        PlayerVChatSettings.mute(saved, 0, "spam", "Mod22");
        server.getPlayerList().remove(saved);
        PlayerVChatSettings offline = PlayerVChatSettings.getOfflinePlayer("Saved22");
        offline.muted = false;
        // The saved offline copy is what the rejoining player gets, so the mute set at 472 no
        // longer applies.
        PlayerVChatSettings.saveOfflinePlayer(saved.getUUID(), offline);
        assertFalse(PlayerVChatSettings.isMuted(server.join("Saved22", 0, 64, 0)));
    }
}
