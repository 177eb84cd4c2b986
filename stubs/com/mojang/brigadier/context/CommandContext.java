package com.mojang.brigadier.context;

/** Stand-in for Brigadier's command context; the mod's commands read nothing from it. */
public class CommandContext<S> {
}
