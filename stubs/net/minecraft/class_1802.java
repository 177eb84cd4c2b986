package net.minecraft;

/** Stand-in for Minecraft's item registry: the three items a scroll may be; an item is known by its id. */
public final class class_1802 {
    public record Item(String id) {
    }

    public static final Item field_8529 = new Item("field_8529");
    public static final Item field_8598 = new Item("field_8598");
    public static final Item field_8556 = new Item("field_8556");
}
