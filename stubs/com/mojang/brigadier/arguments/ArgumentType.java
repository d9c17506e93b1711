// Stand-in for Brigadier, which no reachable registry serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Parses one space-free token, or the rest of the line for a greedy type.
     */
    T parse(String token) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
