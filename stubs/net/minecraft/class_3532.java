package net.minecraft;

/** Stand-in for Minecraft's math helper: sine and clamp. */
public final class class_3532 {
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
