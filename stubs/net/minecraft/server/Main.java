// Stand-in for the dedicated server's console (the game is not served by any reachable registry):
// one input line a step, one output line an event, so that a run can be read and checked.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class Main {
    private static final String USAGE = "join NAME [X Y Z] | leave NAME | op NAME | tp NAME X Y Z | tick [N] | entities"
            + " | complete NAME /partial command | console /command | NAME: text | stop";

    private Main() {
    }

    /**
     * Arguments are ignored here, while Minecraft's Main parses options such as --nogui and --port
     * and loads a world before the server starts.
     */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(""), System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Input ends at end of stream or at a line reading stop, while Minecraft's console passes
        // stop to the command dispatcher, which saves and shuts down the server.
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                server.print("error: " + e.getMessage() + " (" + USAGE + ")");
            }
        }
    }

    private static void run(MinecraftServer server, String line) {
        int colon = line.indexOf(": ");
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> server.join(words[1], number(words, 2, 0), number(words, 3, 64), number(words, 4, 0));
            case "leave" -> server.getPlayerList().remove(player(server, words[1]));
            case "op" -> server.op(words[1]);
            case "tp" -> player(server, words[1]).teleportTo(number(words, 2, 0), number(words, 3, 0), number(words, 4, 0));
            case "tick" -> {
                for (int i = (int) number(words, 1, 1); i > 0; i--) {
                    server.tick();
                }
            }
            case "entities" -> {
                for (Entity entity : server.overworld().getEntities()) {
                    server.print("[world] " + entity + " at " + MinecraftServer.coords(entity.getX(), entity.getY(), entity.getZ()));
                }
            }
            case "complete" -> {
                // The partial line is kept as typed, trailing space and all.
                String partial = line.substring(line.indexOf('/'));
                ServerPlayer player = player(server, words[1]);
                player.receive("suggestions: " + String.join(" ", server.complete(player, partial)));
            }
            case "console" -> server.runCommand(server.createCommandSourceStack(), line.substring(line.indexOf('/') + 1));
            default -> {
                if (colon < 0) {
                    throw new IllegalArgumentException("unknown input '" + line + "'");
                }
                server.chat(player(server, line.substring(0, colon).trim()), line.substring(colon + 2));
            }
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static double number(String[] words, int index, double fallback) {
        return index < words.length ? Double.parseDouble(words[index]) : fallback;
    }
}
