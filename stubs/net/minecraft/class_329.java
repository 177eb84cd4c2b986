package net.minecraft;

/** Stand-in for Minecraft's in-game HUD: the held-item tooltip fade, reset when the held stack changes. */
public class class_329 {
    private int field_2040;
    private String lastHeld = "";

    /** One tick, as the game does: a new held item (or name) shows its tooltip for 40 ticks. */
    public void tick(class_1799 held) {
        String now = held.method_7960() ? "" : held.method_7964().getString();
        if (now.isEmpty()) {
            field_2040 = 0;
        } else if (!now.equals(lastHeld)) {
            field_2040 = 40;
        } else if (field_2040 > 0) {
            field_2040--;
        }
        lastHeld = now;
    }

    public int tooltipFade() {
        return field_2040;
    }
}
