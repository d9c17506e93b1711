// Stand-in for Minecraft's CommandSourceStack (the game is not served by any reachable registry): a player
// running a command, with permission level 4 for operators and 0 for the others, or the server's console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final String textName;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this(player.level().getServer(), player, player.getGameProfile().name(), permissionLevel);
    }

    /**
     * player is null for the console's own source.
     */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, String textName, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public String getTextName() {
        return textName;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * With broadcastToOps, every other operator online sees it too, as [name: text].
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        tell(text);
        if (broadcastToOps) {
            for (ServerPlayer other : getServer().getPlayerList().getPlayers()) {
                if (other != player && getServer().getPlayerList().isOp(other.getGameProfile())) {
                    other.sendSystemMessage(Component.literal("[" + textName + ": ")
                            .append(text).append(Component.literal("]")));
                }
            }
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    // The console has no player, so its feedback is printed as [Server] text.
    private void tell(Component text) {
        if (player != null) {
            player.sendSystemMessage(text);
        } else {
            server.print("[" + textName + "] " + text.getString());
        }
    }
}
