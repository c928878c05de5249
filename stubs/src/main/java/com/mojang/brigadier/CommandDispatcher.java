// Stand-in for Mojang brigadier's CommandDispatcher: holds registered command trees and runs space-split input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        // Splitting on runs of spaces after trimming accepts leading, trailing and doubled spaces,
        // whereas real brigadier expects exactly one space between arguments and rejects the rest.
        String[] tokens = trimmed.isEmpty() ? new String[0] : trimmed.split(" +");
        if (tokens.length == 0) throw new CommandSyntaxException("Unknown command: " + input);
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        StringBuilder seen = new StringBuilder();
        for (String token : tokens) {
            if (seen.length() > 0) seen.append(' ');
            seen.append(token);
            node = step(candidates, token, source, args, seen.toString());
            candidates = node.getChildren();
        }
        Command<S> command = node.getCommand();
        if (command == null) throw new CommandSyntaxException("Incomplete command: " + seen);
        return command.run(new CommandContext<>(source, args));
    }

    private ArgumentBuilder<S, ?> step(List<ArgumentBuilder<S, ?>> candidates, String token, S source,
                                       Map<String, Object> args, String seen) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : candidates) {
            if (c instanceof LiteralArgumentBuilder<?> lit && lit.getLiteral().equals(token) && c.canUse(source)) return c;
        }
        CommandSyntaxException firstError = null;
        for (ArgumentBuilder<S, ?> c : candidates) {
            if (c instanceof RequiredArgumentBuilder<?, ?> arg && c.canUse(source)) {
                try {
                    args.put(arg.getName(), arg.getType().parse(token));
                    return c;
                } catch (CommandSyntaxException e) {
                    if (firstError == null) firstError = e;
                }
            }
        }
        if (firstError != null) throw firstError;
        throw new CommandSyntaxException("Unknown command: " + seen);
    }
}
