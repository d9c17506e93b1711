/*
 * Shows a mention notification through the client's advancement toast. send builds a one-off
 * advancement whose display shows a toast, marks its single impossible criterion as done, sends it
 * to the mentioned player, and at once sends its removal. The playSound overloads look up the
 * player's chosen mention sound and send it to that player alone, at their own position. Each step
 * first checks the target's personal settings and returns quietly if they turned it off.
 */
package com.zenvatec;

import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.criterion.ImpossibleTrigger;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MentionToast {
    /**
     * The same key names the criterion, its requirement and the progress granted, so all three
     * refer to one criterion.
     */
    private static final String CRITERION_NAME = "mentioned";

    public static void send(ServerPlayer target, ServerPlayer sender) {
        if (!PlayerVChatSettings.isMentionEnabled(target)) {
            return;
        }

        // The id includes the target's UUID and the current millisecond, so each mention builds a
        // fresh advancement; two mentions of one target in the same millisecond share an id.
        Identifier id = Identifier.fromNamespaceAndPath("vchat", "mention/" + target.getUUID() + "/" + System.currentTimeMillis());
        String senderName = sender.getName().getString();
        // The player name is inserted before colour codes are applied, so codes in the template
        // still take effect.
        String descriptionText = formatToastText(VChatConfig.INSTANCE.mentionToastDescription, senderName);
        Component title = Component.literal(VChatConfig.formatColorCodes(VChatConfig.INSTANCE.mentionToastTitle));
        Component description = Component.literal(VChatConfig.formatColorCodes(descriptionText));

        // Name-tag icon, no background, task frame; the flags show a toast, skip the chat
        // announcement and leave it not hidden.
        DisplayInfo displayInfo = new DisplayInfo(
                new ItemStack(Items.NAME_TAG),
                title,
                description,
                Optional.empty(),
                AdvancementType.TASK,
                true,
                false,
                false
        );

        // An impossible trigger never fires by itself, so the criterion is completed only by the
        // manual grant below.
        ImpossibleTrigger impossibleTrigger = new ImpossibleTrigger();
        Criterion<?> criterion = impossibleTrigger.createCriterion(new ImpossibleTrigger.TriggerInstance());

        Map<String, Criterion<?>> criteria = Map.of(CRITERION_NAME, criterion);
        AdvancementRequirements requirements = AdvancementRequirements.allOf(criteria.keySet());

        Advancement advancement = new Advancement(
                Optional.empty(),
                Optional.of(displayInfo),
                AdvancementRewards.EMPTY,
                criteria,
                requirements,
                false
        );

        AdvancementHolder holder = new AdvancementHolder(id, advancement);
        AdvancementProgress progress = new AdvancementProgress();
        // Progress must be updated with the requirements before granting, or the criterion name is
        // not known to the progress and the grant does nothing.
        progress.update(requirements);
        progress.grantProgress(CRITERION_NAME);

        target.connection.send(VersionHelper.addAdvancementPacket(holder, id, progress));
        // Removing right after adding keeps these one-off advancements from piling up in the
        // client's advancement list.
        target.connection.send(VersionHelper.removeAdvancementPacket(id));
    }

    /**
     * A template with {player} gets the name substituted there; one without gets it appended after
     * a space, so "Mentioned by" becomes "Mentioned by Alex".
     */
    private static String formatToastText(String text, String senderName) {
        if (text.contains("{player}")) {
            return text.replace("{player}", senderName);
        }

        return text + " " + senderName;
    }

    public static void playSound(ServerPlayer target) {
        if (!PlayerVChatSettings.isMentionSoundEnabled(target)) {
            return;
        }

        // A malformed sound id from the player's settings yields null and skips the sound without
        // error.
        Identifier soundId = Identifier.tryParse(PlayerVChatSettings.getMentionSound(target));
        if (soundId == null) {
            return;
        }

        playSound(target, soundId,
                PlayerVChatSettings.getMentionSoundVolume(target),
                PlayerVChatSettings.getMentionSoundPitch(target));
    }

    /**
     * Returns false when the id names no registered sound event; the packet goes only to the
     * target, using their random source for the sound seed.
     */
    public static boolean playSound(ServerPlayer target, Identifier soundId, float volume, float pitch) {
        Optional<Holder.Reference<SoundEvent>> soundEvent = VersionHelper.getSoundEventHolder(soundId);
        if (soundEvent.isEmpty()) {
            return false;
        }

        target.connection.send(new ClientboundSoundPacket(
                soundEvent.get(),
                SoundSource.PLAYERS,
                target.getX(),
                target.getY(),
                target.getZ(),
                volume,
                pitch,
                target.getRandom().nextLong()
        ));
        return true;
    }
}
