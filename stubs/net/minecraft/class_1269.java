package net.minecraft;

/** Stand-in for Minecraft's action result: the pass answer of a use callback. */
public enum class_1269 {
    field_5811
}
