package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

/**
 * Stand-in for Minecraft's draw context: draws into an ARGB image with Java2D, at SCALE image pixels
 * per scaled pixel, under the current matrix, and keeps the strings drawn.
 */
public class class_332 {
    public static final int SCALE = 2;

    public final BufferedImage image;
    public final List<String> strings = new ArrayList<>();
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(int width, int height, int background) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(new Color(background, true));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private void applyMatrix(int color) {
        AffineTransform transform = AffineTransform.getScaleInstance(SCALE, SCALE);
        transform.concatenate(new AffineTransform(matrices.m00, matrices.m01, matrices.m10, matrices.m11, matrices.m20, matrices.m21));
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        applyMatrix(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Draws the text without the shadow that Minecraft draws here, and adds it to strings.
     */
    public int method_25303(class_310.Font font, String text, int x, int y, int color) {
        applyMatrix(color);
        graphics.setFont(font.awt);
        graphics.drawString(text, x, y + font.metrics.getAscent());
        strings.add(text);
        return x + font.method_1727(text);
    }

    public void method_27534(class_310.Font font, class_2561 text, int centerX, int y, int color) {
        method_25303(font, text.getString(), centerX - font.method_1727(text.getString()) / 2, y, color);
    }
}
