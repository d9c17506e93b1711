// Stand-in for Minecraft's ServerPlayer (the game is not served by any reachable registry): what the client
// would receive is kept in received and printed on the console.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final List<String> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /**
     * The whole text, then one line for each part that carries a style.
     */
    public void sendSystemMessage(Component message) {
        receive(message.getString());
        message.visit((text, style) -> {
            if (!text.isEmpty() && !style.toString().isEmpty()) {
                receive("  \"" + text + "\"" + style);
            }
        }, Style.EMPTY);
    }

    public void receive(String line) {
        received.add(line);
        level().getServer().print("[" + getGameProfile().name() + "] " + line);
    }
}
