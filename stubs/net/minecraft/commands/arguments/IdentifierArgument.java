// Stand-in for Minecraft's IdentifierArgument (the game is not served by any reachable registry).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
    public static IdentifierArgument id() {
        return new IdentifierArgument();
    }

    public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Identifier.class);
    }

    @Override
    public Identifier parse(String token) throws CommandSyntaxException {
        // Here the whole space-split token must be an id, while Minecraft's argument reads one
        // from a StringReader.
        Identifier id = Identifier.tryParse(token);
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + token);
        }
        return id;
    }
}
