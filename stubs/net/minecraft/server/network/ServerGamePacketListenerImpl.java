// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not served by any reachable registry).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        packet.describe().forEach(player::receive);
    }
}
