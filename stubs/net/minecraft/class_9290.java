package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's lore component: the stack's lore lines. */
public record class_9290(List<class_2561> comp_2400) {
}
