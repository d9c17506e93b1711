/*
 * Holds the mod's identifiers and logger, and runs its one-time start-up.
 */
package com.zenvatec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VCHAT {
    public static final String MOD_ID = "vchat";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION = "1.4.9";
    public static final String MINECRAFT = "1.21.11";

    private VCHAT() {
    }

    /**
     * Loads the general and moderation configs before registering the bubble, chat, command and
     * join handlers.
     */
    public static void init() {
        LOGGER.info("VCHAT mod initialized! (MC {}, mod {})", MINECRAFT, VERSION);
        VChatConfig.load();
        VChatModerationConfig.load();
        ChatBubbleManager.register();
        ChatHandler.register();
        VChatCommands.register();
        PlayerJoinHandler.register();
    }
}
