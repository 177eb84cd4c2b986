package net.minecraft;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's client: player, options, HUD, window, font and the open screen. */
public class class_310 {
    private static class_310 instance;

    public final class_1657 field_1724 = new class_1657();
    public final Options field_1690 = new Options();
    public final class_329 field_1705 = new class_329();
    public final Font field_1772 = new Font();
    private final Window window;
    /** The open screen, or null. */
    public class_437 screen;

    public class_310(int scaledWidth, int scaledHeight) {
        window = new Window(scaledWidth, scaledHeight);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public Window method_22683() {
        return window;
    }

    /** Shows a screen: set up with client, size and font, then its own init. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.setUp(this, window.width, window.height);
        }
    }

    public static class Options {
        public final Key field_1904 = new Key();
        public boolean field_1842;
    }

    public static class Key {
        public boolean down;

        public boolean method_1434() {
            return down;
        }
    }

    public record Window(int width, int height) {
        public int method_4486() {
            return width;
        }

        public int method_4502() {
            return height;
        }
    }

    /** The text renderer: Java2D's sans-serif font and its metrics, in scaled pixels. */
    public static class Font {
        public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
        public final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
                .createGraphics().getFontMetrics(awt);

        public int method_1727(String text) {
            return metrics.stringWidth(text);
        }
    }
}
