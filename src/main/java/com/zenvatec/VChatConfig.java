/*
 * Holds the chat settings and message templates as public fields, stored as pretty-printed JSON
 * through Gson. load picks the file, reads it into the shared static INSTANCE and writes it back,
 * so it must run before anything reads INSTANCE or calls save. formatMessage fills placeholders in
 * a template and then turns & color codes into section signs for display.
 */
package com.zenvatec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class VChatConfig {
    public static final File CONFIG_DIR = new File(Platform.getConfigDir().toFile(), "vchat");
    public static final File PLAYER_DATA_DIR = new File(CONFIG_DIR, "playerdata");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "vchat.json");
    private static final File OLD_CONFIG_FILE = new File(Platform.getConfigDir().toFile(), "vchat.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until load runs; each load assigns a new object, so references taken earlier keep the
     * old values.
     */
    public static VChatConfig INSTANCE;

    public String globalPrefix = "G";
    public String localPrefix = "L";

    public String noNearbyMessage = "&cПо близости не кого нет";

    public double localChatRadius = 100.0;

    public String hoverMessage = "&eНажмите чтобы написать в личку";

    public boolean firstJoin = true;

    public String firstJoinMessage = "&6{player} впервые зашел на сервер";

    public boolean joinMessage = true;

    public String joinMessageText = "&e{player} приземлился на сервер";

    public boolean leaveMessage = true;

    public String leaveMessageText = "&e{player} покинул сервер";

    public boolean highlightPlayerMentions = true;
    public boolean chatBubbles = true;
    public int chatBubbleCharactersPerSecond = 10;
    public double chatBubbleYOffset = 2.7;

    public boolean mentionToast = true;
    public String mentionToastTitle = "&bВас упомянули в чате";
    public String mentionToastDescription = "&eВас упомянул в чате {player}";

    public boolean mentionSoundEnabled = true;
    public String mentionSound = "minecraft:block.note_block.pling";
    public float mentionSoundVolume = 1.0F;
    public float mentionSoundPitch = 1.0F;

    public String commandMentionEnabled = "&aVChat: уведомления об упоминаниях включены";
    public String commandMentionDisabled = "&cVChat: уведомления об упоминаниях выключены";
    public String commandInvalidSound = "&cVChat: неизвестный звук";
    public String commandMentionSoundSet = "&aVChat: звук упоминания установлен: &e{sound}";
    public String commandMentionSoundSetFull = "&aVChat: звук упоминания установлен: &e{sound}&a, громкость: &e{volume}&a, тон: &e{pitch}";
    public String commandMentionSoundReset = "&aVChat: звук упоминания сброшен к серверному значению";
    public String commandMentionSoundVolumeSet = "&aVChat: громкость звука упоминания установлена: &e{volume}";
    public String commandSoundPlaying = "&aVChat: проигрывается &e{sound}&a, громкость: &e{volume}&a, тон: &e{pitch}";

    public static void load() {
        // Both folders are created first because save opens CONFIG_FILE for writing, and the
        // FileWriter fails if its folder is missing.
        CONFIG_DIR.mkdirs();
        PLAYER_DATA_DIR.mkdirs();
        // Falls back to the old location; saving then writes it to the new one
        File configFile = CONFIG_FILE.exists() ? CONFIG_FILE : OLD_CONFIG_FILE;
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Keys absent from the JSON keep their field initializer defaults, since Gson
                // builds the object through the implicit no-arg constructor; the save that follows
                // then writes those keys into the file.
                VChatConfig loaded = GSON.fromJson(reader, VChatConfig.class);
                // Gson returns null for an empty file, which then gets the defaults.
                INSTANCE = loaded != null ? loaded : new VChatConfig();
                save();
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                // On a read or parse failure the defaults are used in memory only; no save
                // follows, so the unreadable file stays on disk as it was.
                INSTANCE = new VChatConfig();
            }
        } else {
            INSTANCE = new VChatConfig();
            save();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every ampersand, so a literal & in the text also becomes a section sign; a null
     * text throws NullPointerException.
     */
    public static String formatColorCodes(String text) {
        return text.replace("&", "§");
    }

    public static String formatMessage(String text, String... replacements) {
        // Arguments are read as placeholder/value pairs, and a trailing unpaired element is
        // skipped by the i + 1 bound. Example: formatMessage("&e{player} joined", "{player}",
        // "Alex") gives "§eAlex joined"; color conversion runs after substitution, so an & inside
        // a value is converted too.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        return formatColorCodes(text);
    }
}
