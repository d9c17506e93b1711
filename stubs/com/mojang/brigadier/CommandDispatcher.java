// Stand-in for Brigadier, which no reachable registry serves: runs and completes command lines
// (without the leading slash) over the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] tokens = input.split(" ");
        ArgumentBuilder<S, ?> node = walk(tokens, tokens.length, source, arguments, input);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Offers, for the last token of the line (empty after a trailing space), the literals and the
     * argument suggestions of the node that the tokens before it reach.
     */
    @SuppressWarnings("unchecked")
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] tokens = input.split(" ", -1);
        ArgumentBuilder<S, ?> node = walk(tokens, tokens.length - 1, source, arguments, input);
        String last = tokens[tokens.length - 1];
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(last)) {
                result.add(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                // The provider was registered on this dispatcher's tree, so it takes sources of type S.
                result.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider())
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(last))
                        .join().getList());
            }
        }
        return result;
    }

    // Follows the first count tokens: literal children match by name and win over argument
    // children, which match by parsing. A child whose requirement fails is not there.
    private ArgumentBuilder<S, ?> walk(String[] tokens, int count, S source, Map<String, Object> arguments, String input) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < count; i++) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.canUse(source) && child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(tokens[i])) {
                    next = child;
                    break;
                }
            }
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (next == null && child.canUse(source) && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    boolean greedy = argument.getType().isGreedy();
                    String token = greedy ? String.join(" ", Arrays.copyOfRange(tokens, i, count)) : tokens[i];
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(token));
                    } catch (CommandSyntaxException e) {
                        error = e;
                        continue;
                    }
                    next = child;
                    if (greedy) {
                        i = count;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
        }
        return node;
    }
}
