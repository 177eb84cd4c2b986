package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's command: what runs when its literal is typed. */
public interface Command<S> {
    int run(CommandContext<S> context);
}
