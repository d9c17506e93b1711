// Stand-in for Brigadier, which no reachable registry serves: every parse or dispatch error.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
