/*
 * Holds the moderation switch and the mute and ban message templates, stored as moderation.json in
 * the same folder as the main chat config. load reads the file into the shared static INSTANCE and
 * immediately writes it back, and save serializes whatever INSTANCE holds, so load has to run
 * first. Templates use brace placeholders such as {player}, {time} and {reason}, which
 * VChatConfig.formatMessage can fill.
 */
package com.zenvatec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class VChatModerationConfig {
    /**
     * Reading VChatConfig.CONFIG_DIR here means initializing this class also initializes
     * VChatConfig.
     */
    private static final File CONFIG_FILE = new File(VChatConfig.CONFIG_DIR, "moderation.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static VChatModerationConfig INSTANCE;

    public boolean moderation = true;

    public String commandModerationDisabled = "&cVChat: модерация отключена";

    /**
     * Unlike most templates here, the success lines carry no & color prefix.
     */
    public String commandMuteSuccess = "VChat: {player} замучен на {time}. Причина: {reason}";
    public String commandMuteTargetMessage = "&cВы были замучены. Осталось: &e{time}&c. Причина: &e{reason}";
    public String commandUnmuteSuccess = "VChat: {player} размучен";
    public String commandUnmuteTargetMessage = "&aС вас снял мут &e{moderator}";
    public String commandNoActivePunishments = "&aУ вас нет активных наказаний";
    public String commandActiveMute = "&cАктивный мут. Осталось: &e{time}&c. Причина: &e{reason}&c. Модератор: &e{moderator}";
    public String commandNoActivePunishmentsServer = "&aАктивных наказаний нет";
    public String commandActivePunishmentsHeader = "&eАктивные наказания:";
    public String commandActivePunishmentEntry = "&c{player} &7({uuid}) &f- осталось: &e{time}&f, причина: &e{reason}&f, модератор: &e{moderator}";

    public String chatMutedMessage = "&cВы замучены. Осталось: &e{time}&c. Причина: &e{reason}";
    public String chatBannedMessage = "&cВы забанены. Осталось: &e{time}&c. Причина: &e{reason}";

    public String commandBanSuccess = "VChat: {player} забанен на {time}. Причина: {reason}";
    public String commandBanTargetMessage = "&cВы были забанены. Осталось: &e{time}&c. Причина: &e{reason}";
    public String commandUnbanSuccess = "VChat: {player} разбанен";
    public String commandUnbanTargetMessage = "&aС вас снял бан &e{moderator}";
    public String commandNoActivePunishmentsWithBan = "&aУ вас нет активных наказаний (мутов/банов)";
    public String commandActiveBan = "&cАктивный бан. Осталось: &e{time}&c. Причина: &e{reason}&c. Модератор: &e{moderator}";
    public String commandNoActivePunishmentsServerWithBan = "&aАктивных наказаний (мутов/банов) нет";
    public String commandActivePunishmentsHeaderWithBan = "&eАктивные наказания (муты/баны):";
    public String commandActivePunishmentEntryWithBan = "&c{player} &7({uuid}) &f- {type}, осталось: &e{time}&f, причина: &e{reason}&f, модератор: &e{moderator}";

    public String muteReasonNotSpecified = "не указана";
    public String banReasonNotSpecified = "не указана";

    public static void load() {
        // The folder is created here as well, so save can open the file even if VChatConfig.load
        // has not run yet.
        VChatConfig.CONFIG_DIR.mkdirs();
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Missing keys keep their field defaults through the no-arg constructor, and the
                // save that follows adds them to the file.
                VChatModerationConfig loaded = GSON.fromJson(reader, VChatModerationConfig.class);
                // Gson returns null for an empty file, which then gets the defaults.
                INSTANCE = loaded != null ? loaded : new VChatModerationConfig();
                save();
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                // A read or parse failure falls back to defaults and saves them, replacing the
                // unreadable file's contents with a fresh default config.
                INSTANCE = new VChatModerationConfig();
                save();
            }
        } else {
            INSTANCE = new VChatModerationConfig();
            save();
        }
    }

    public static void save() {
        // FileWriter truncates the file on opening and Gson rewrites every field; errors are only
        // printed, so callers get no signal of failure.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
