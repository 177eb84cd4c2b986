package net.minecraft;

/** Stand-in for Minecraft's button widget: label, bounds and the action run when pressed. */
public class class_4185 {
    private class_2561 label;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final PressAction action;

    public interface PressAction {
        void press(class_4185 button);
    }

    private class_4185(Builder builder) {
        label = builder.label;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
        action = builder.action;
    }

    public static Builder method_46430(class_2561 label, PressAction action) {
        return new Builder(label, action);
    }

    public static class Builder {
        private final class_2561 label;
        private final PressAction action;
        private int x;
        private int y;
        /**
         * Width and height stay zero unless method_46434 sets them; Minecraft's builder defaults
         * them to 150 by 20.
         */
        private int width;
        private int height;

        Builder(class_2561 label, PressAction action) {
            this.label = label;
            this.action = action;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }

    public void method_25355(class_2561 label) {
        this.label = label;
    }

    public String label() {
        return label.getString();
    }

    public void press() {
        action.press(this);
    }

    /**
     * Draws a flat grey box, not Minecraft's textured button.
     */
    void render(class_332 context, class_310.Font font) {
        context.method_25294(x, y, x + width, y + height, 0xFF505050);
        context.method_27534(font, label, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
