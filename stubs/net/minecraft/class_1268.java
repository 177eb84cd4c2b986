package net.minecraft;

/** Stand-in for Minecraft's hand enum: the main hand that the stand-in game uses items with. */
public enum class_1268 {
    field_5808
}
