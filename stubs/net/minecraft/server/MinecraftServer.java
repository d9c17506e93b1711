// Stand-in for Minecraft's MinecraftServer (the game is not served by any reachable registry): one level, the
// player list, the command dispatcher, ticks and chat, driven by the console or by tests.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path root;
    private final Consumer<String> console;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * The mods are loaded first, then the commands registered, as at a real server start. world/
     * lies under root, and every console line goes to console.
     */
    public MinecraftServer(Path root, Consumer<String> console) {
        this.root = root;
        this.console = console;
        ModLoader.loadMods();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Path getWorldPath(LevelResource resource) {
        return root.resolve("world").resolve(resource.id());
    }

    public String[] getPlayerNames() {
        return playerList.getPlayers().stream().map(player -> player.getGameProfile().name()).toArray(String[]::new);
    }

    public ServerPlayer join(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld, profile(name));
        player.setPos(x, y, z);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void op(String name) {
        playerList.op(profile(name));
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * A line the player typed: a command when it starts with '/', else chat, which the server
     * broadcasts only when no listener cancelled it.
     */
    public void chat(ServerPlayer player, String text) {
        if (text.startsWith("/")) {
            runCommand(player, text.substring(1));
        } else if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled()) {
            playerList.broadcastSystemMessage(Component.literal("<" + player.getGameProfile().name() + "> " + text), false);
        }
    }

    /**
     * A command the player typed, run as that player.
     */
    public int runCommand(ServerPlayer player, String command) {
        return runCommand(createCommandSourceStack(player), command);
    }

    /**
     * Every error goes back to the source as a failure; the result is the command's, or 0.
     */
    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    /**
     * The completions of a partly typed line, which starts with '/'.
     */
    public List<String> complete(ServerPlayer player, String partial) {
        try {
            return dispatcher.complete(partial.substring(1), createCommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            return List.of();
        }
    }

    /**
     * The console's own source: no player and every permission, named Server.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "Server", 4);
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(player, playerList.isOp(player.getGameProfile()) ? 4 : 0);
    }

    public void print(String line) {
        console.accept(line);
    }

    public static String coords(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }

    // Offline-mode ids, made from the name as an offline server makes them.
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
