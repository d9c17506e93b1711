// Stand-in for Minecraft's CommandSourceStack (the game is not served by any reachable registry): a player
// running a command, with permission level 4 for operators and 0 for the others.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return player.level().getServer();
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * With broadcastToOps, every other operator online sees it too, as [name: text].
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        player.sendSystemMessage(text);
        if (broadcastToOps) {
            for (ServerPlayer other : getServer().getPlayerList().getPlayers()) {
                if (other != player && getServer().getPlayerList().isOp(other.getGameProfile())) {
                    other.sendSystemMessage(Component.literal("[" + player.getGameProfile().name() + ": ")
                            .append(text).append(Component.literal("]")));
                }
            }
        }
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}
