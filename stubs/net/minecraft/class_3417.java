package net.minecraft;

/** Stand-in for Minecraft's sound events: the two sounds the mod plays, named by their fields. */
public final class class_3417 {
    public record Sound(String id) {
    }

    /** A registered sound; comp_349 is its value. */
    public record Entry(Sound comp_349) {
    }

    public static final Entry field_15015 = new Entry(new Sound("field_15015"));
    public static final Sound field_14709 = new Sound("field_14709");
}
