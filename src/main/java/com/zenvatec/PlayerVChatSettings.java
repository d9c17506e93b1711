/*
 * Keeps each player's chat preferences and moderation state as one pretty-printed JSON file per
 * UUID, named uuid.json in the player data directory. Every static accessor first goes through
 * get(), which loads the file into the shared cache on first use, refreshes the stored name and
 * writes the file back, so even reads touch disk. Preference fields left unset fall back to values
 * in the global config, and timed mutes or bans are lifted when checked after they expire. Offline
 * lookups and the punishment list read the files directly rather than the cache.
 */
package com.zenvatec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerVChatSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Entries are added by get() and dropped only by saveOfflinePlayer, so every getter and setter
     * for a player works on the same instance.
     */
    private static final Map<UUID, PlayerVChatSettings> CACHE = new HashMap<>();

    /**
     * Boxed types let null mean the player has not set a value; Gson leaves null fields out of the
     * file, and the getters then use the config default.
     */
    public Boolean mention;
    public Boolean mentionSoundEnabled;
    public String mentionSound;
    public Float mentionSoundVolume;
    public Float mentionSoundPitch;
    public Boolean muted;
    /**
     * Epoch milliseconds when the mute ends; 0 means it never expires.
     */
    public Long muteUntil;
    public String muteReason;
    public String mutedBy;
    public Boolean banned;
    public Long banUntil;
    public String banReason;
    public String bannedBy;
    /**
     * Refreshed on every get() so getOfflinePlayer can match a player by name while they are
     * offline.
     */
    public String lastKnownName;

    public static PlayerVChatSettings get(ServerPlayer player) {
        // The first call for a UUID reads the file via load; later calls reuse the cached object.
        PlayerVChatSettings settings = CACHE.computeIfAbsent(player.getUUID(), PlayerVChatSettings::load);
        settings.lastKnownName = player.getName().getString();
        // Saving here persists the refreshed name, and it means each getter below also writes the
        // file once.
        settings.save(player.getUUID());
        return settings;
    }

    public static boolean isMentionEnabled(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        // A stored value, even false, overrides the config; null falls through to the server-wide
        // setting.
        return settings.mention != null ? settings.mention : VChatConfig.INSTANCE.mentionToast;
    }

    public static boolean isMentionSoundEnabled(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.mentionSoundEnabled != null ? settings.mentionSoundEnabled : VChatConfig.INSTANCE.mentionSoundEnabled;
    }

    public static String getMentionSound(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.mentionSound != null ? settings.mentionSound : VChatConfig.INSTANCE.mentionSound;
    }

    public static float getMentionSoundVolume(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.mentionSoundVolume != null ? settings.mentionSoundVolume : VChatConfig.INSTANCE.mentionSoundVolume;
    }

    public static float getMentionSoundPitch(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.mentionSoundPitch != null ? settings.mentionSoundPitch : VChatConfig.INSTANCE.mentionSoundPitch;
    }

    /**
     * Each setter edits the cached instance and saves straight away, so the file matches what
     * later getters return.
     */
    public static void setMention(ServerPlayer player, boolean enabled) {
        PlayerVChatSettings settings = get(player);
        settings.mention = enabled;
        settings.save(player.getUUID());
    }

    public static void setMentionSound(ServerPlayer player, String sound) {
        PlayerVChatSettings settings = get(player);
        settings.mentionSound = sound;
        settings.save(player.getUUID());
    }

    public static void setMentionSound(ServerPlayer player, String sound, float volume, float pitch) {
        PlayerVChatSettings settings = get(player);
        settings.mentionSound = sound;
        settings.mentionSoundVolume = volume;
        settings.mentionSoundPitch = pitch;
        settings.save(player.getUUID());
    }

    public static void resetMentionSound(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        // Clearing to null rather than copying the config values keeps the player following later
        // config changes, since the getters read the config on each call.
        settings.mentionSound = null;
        settings.mentionSoundVolume = null;
        settings.mentionSoundPitch = null;
        settings.save(player.getUUID());
    }

    public static void setMentionSoundVolume(ServerPlayer player, float volume) {
        PlayerVChatSettings settings = get(player);
        settings.mentionSoundVolume = volume;
        settings.save(player.getUUID());
    }

    public static void setMentionSoundPitch(ServerPlayer player, float pitch) {
        PlayerVChatSettings settings = get(player);
        settings.mentionSoundPitch = pitch;
        settings.save(player.getUUID());
    }

    public static boolean isMuted(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        // Null counts as not muted, so a fresh settings object reports no mute.
        if (settings.muted == null || !settings.muted) {
            return false;
        }
        // Expiry is checked lazily: a positive muteUntil that has passed triggers unmute, which
        // clears every mute field and saves. A muteUntil of 0 or null counts as permanent.
        if (settings.muteUntil != null && settings.muteUntil > 0L && System.currentTimeMillis() >= settings.muteUntil) {
            unmute(player);
            return false;
        }
        return true;
    }

    public static void mute(ServerPlayer player, long durationMillis, String reason, String moderator) {
        PlayerVChatSettings settings = get(player);
        settings.muted = true;
        // For example, a 60000 ms mute issued at time 1000 stores 61000; a zero or negative
        // duration stores 0, a permanent mute.
        settings.muteUntil = durationMillis > 0L ? System.currentTimeMillis() + durationMillis : 0L;
        settings.muteReason = reason;
        settings.mutedBy = moderator;
        settings.save(player.getUUID());
    }

    /**
     * Resets every mute field, making muteUntil null again rather than 0.
     */
    public static void unmute(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        settings.muted = false;
        settings.muteUntil = null;
        settings.muteReason = null;
        settings.mutedBy = null;
        settings.save(player.getUUID());
    }

    public static String getMuteReason(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        // A missing or blank reason yields the fixed placeholder text, the same one
        // getActivePunishments uses.
        return settings.muteReason != null && !settings.muteReason.isBlank() ? settings.muteReason : "не указана";
    }

    public static String getMutedBy(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.mutedBy != null ? settings.mutedBy : "unknown";
    }

    public static long getMuteUntil(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        // Returns 0 both for a permanent mute and for no mute at all, so this value alone does not
        // tell them apart.
        return settings.muteUntil != null ? settings.muteUntil : 0L;
    }

    public static boolean isBanned(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        if (settings.banned == null || !settings.banned) {
            return false;
        }
        // Same lazy expiry as isMuted, clearing the ban through unban.
        if (settings.banUntil != null && settings.banUntil > 0L && System.currentTimeMillis() >= settings.banUntil) {
            unban(player);
            return false;
        }
        return true;
    }

    public static void ban(ServerPlayer player, long durationMillis, String reason, String moderator) {
        PlayerVChatSettings settings = get(player);
        settings.banned = true;
        settings.banUntil = durationMillis > 0L ? System.currentTimeMillis() + durationMillis : 0L;
        settings.banReason = reason;
        settings.bannedBy = moderator;
        settings.save(player.getUUID());
    }

    public static void unban(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        settings.banned = false;
        settings.banUntil = null;
        settings.banReason = null;
        settings.bannedBy = null;
        settings.save(player.getUUID());
    }

    public static String getBanReason(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.banReason != null && !settings.banReason.isBlank() ? settings.banReason : "не указана";
    }

    public static String getBannedBy(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.bannedBy != null ? settings.bannedBy : "unknown";
    }

    public static long getBanUntil(ServerPlayer player) {
        PlayerVChatSettings settings = get(player);
        return settings.banUntil != null ? settings.banUntil : 0L;
    }

    public static PlayerVChatSettings getOfflinePlayer(String playerName) {
        // listFiles gives null when the directory is missing or cannot be read, which is reported
        // as no match.
        File[] files = VChatConfig.PLAYER_DATA_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return null;
        }
        // Files are checked in listing order and the first exact, case-sensitive name match wins;
        // the object returned is freshly parsed, not the cached instance.
        for (File file : files) {
            try (FileReader reader = new FileReader(file)) {
                PlayerVChatSettings settings = GSON.fromJson(reader, PlayerVChatSettings.class);
                if (settings != null && settings.lastKnownName != null && settings.lastKnownName.equals(playerName)) {
                    return settings;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * This writes the file directly and drops the UUID's cached entry, so the next get() reads
     * what was written here.
     */
    public static void saveOfflinePlayer(UUID uuid, PlayerVChatSettings settings) {
        CACHE.remove(uuid);
        try (FileWriter writer = new FileWriter(getFile(uuid))) {
            GSON.toJson(settings, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers get the same pretty-printing instance used for these files.
     */
    public static Gson getGson() {
        return GSON;
    }

    private static PlayerVChatSettings load(UUID uuid) {
        File file = getFile(uuid);
        // A player with no file gets an all-null object, so every preference uses the config
        // default.
        if (!file.exists()) {
            return new PlayerVChatSettings();
        }
        try (FileReader reader = new FileReader(file)) {
            PlayerVChatSettings settings = GSON.fromJson(reader, PlayerVChatSettings.class);
            // Gson yields null for an empty file, which gets the same empty object as a parse
            // failure below.
            return settings != null ? settings : new PlayerVChatSettings();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return new PlayerVChatSettings();
        }
    }

    private void save(UUID uuid) {
        // Creates the data directory on first write, since FileWriter cannot create a file in a
        // directory that does not exist.
        VChatConfig.PLAYER_DATA_DIR.mkdirs();
        try (FileWriter writer = new FileWriter(getFile(uuid))) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File getFile(UUID uuid) {
        return new File(VChatConfig.PLAYER_DATA_DIR, uuid + ".json");
    }

    /**
     * Only mute state is examined here, so bans never appear in the list.
     */
    public static List<PunishmentStatus> getActivePunishments() {
        List<PunishmentStatus> punishments = new ArrayList<>();
        File[] files = VChatConfig.PLAYER_DATA_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return punishments;
        }
        for (File file : files) {
            try (FileReader reader = new FileReader(file)) {
                PlayerVChatSettings settings = GSON.fromJson(reader, PlayerVChatSettings.class);
                if (settings == null) {
                    continue;
                }
                String fileName = file.getName();
                // The UUID comes from the file name: for example, "abc.json" minus its
                // five-character suffix gives "abc".
                String uuid = fileName.substring(0, fileName.length() - ".json".length());
                // Falls back to the UUID text when no name has been recorded.
                String name = settings.lastKnownName != null ? settings.lastKnownName : uuid;
                if (settings.muted != null && settings.muted) {
                    // Mirrors the expiry test in isMuted but does not clear expired entries, since
                    // files are only read here.
                    boolean isActive = settings.muteUntil == null
                            || settings.muteUntil <= 0L
                            || System.currentTimeMillis() < settings.muteUntil;
                    if (isActive) {
                        long until = settings.muteUntil != null ? settings.muteUntil : 0L;
                        String reason = settings.muteReason != null && !settings.muteReason.isBlank()
                                ? settings.muteReason
                                : "не указана";
                        String by = settings.mutedBy != null ? settings.mutedBy : "unknown";
                        punishments.add(new PunishmentStatus(name, uuid, "mute", until, reason, by));
                    }
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return punishments;
    }

    /**
     * One row of getActivePunishments; until is 0 for a mute with no end time.
     */
    public record PunishmentStatus(String name, String uuid, String type, long until, String reason, String moderator) {
    }
}
