package net.minecraft;

/** Stand-in for Minecraft's data component types: the lore type, a key into a stack's components. */
public final class class_9334 {
    public static final class Type<T> {
    }

    public static final Type<class_9290> field_49632 = new Type<>();
}
