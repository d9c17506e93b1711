// Stand-in for Brigadier, which no reachable registry serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    /**
     * Only word and greedyString exist here, while Brigadier also offers string(), which accepts a
     * quoted phrase.
     */
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        if (!greedy && !token.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Invalid word: " + token);
        }
        return token;
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }
}
