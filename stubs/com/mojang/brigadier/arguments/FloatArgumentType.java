// Stand-in for Brigadier, which no reachable registry serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String token) throws CommandSyntaxException {
        // Only digits, '.' and '-' make a number, so words like NaN or Infinity are refused.
        if (!token.matches("[0-9.-]+")) {
            throw new CommandSyntaxException("Expected float: " + token);
        }
        float value;
        try {
            value = Float.parseFloat(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid float: " + token);
        }
        // One message covers both bounds here, where Brigadier reports a value below the minimum
        // and one above the maximum as separate errors.
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Float must be between " + minimum + " and " + maximum + ", found " + value);
        }
        return value;
    }
}
