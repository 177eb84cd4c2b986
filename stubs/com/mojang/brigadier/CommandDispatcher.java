package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's dispatcher: registers literals and runs the one typed. */
public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> literal) {
        commands.put(literal.name, literal.command);
    }

    /** Runs the typed command's literal; null when no such command is registered. */
    public Integer run(String input) {
        Command<S> command = commands.get(input.trim().split(" ")[0]);
        return command == null ? null : command.run(new CommandContext<>());
    }
}
