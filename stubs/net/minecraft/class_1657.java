package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's player: age in ticks, a 9-slot hotbar, and sounds printed as the speakers. */
public class class_1657 {
    public int field_6012;
    private final Inventory inventory = new Inventory();

    public static class Inventory {
        public final class_1799[] slots = new class_1799[9];
        public int selected;

        Inventory() {
            Arrays.fill(slots, class_1799.field_8037);
        }

        public int method_67532() {
            return selected;
        }

        public class_1799 method_5438(int slot) {
            return slots[slot];
        }
    }

    public Inventory method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.slots[inventory.selected];
    }

    /**
     * Prints the sound line to standard output instead of playing the sound, as Minecraft's player
     * does.
     */
    public void method_5783(class_3417.Sound sound, float volume, float pitch) {
        System.out.printf("sound %s volume %.2f pitch %.2f%n", sound.id(), volume, pitch);
    }
}
