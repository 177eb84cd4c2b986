/*
 * Settings screen with a button that switches the case animation between its two modes, a button
 * that cycles the sound-effect volume, and a Done button. Both setting buttons read and write
 * their value through PriviraClient's static getters and setters, then rebuild their own label
 * from the stored value so the text matches what was saved. Closing switches back to the screen
 * given to the constructor.
 */
package PriviRa.privira.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PriviraConfigScreen extends class_437 {
    /**
     * Screen shown again when this one closes; Mod Menu's factory passes it in through the
     * constructor reference.
     */
    private final class_437 parent;
    private class_4185 animationButton;
    private class_4185 volumeButton;

    protected PriviraConfigScreen(class_437 parent) {
        super(class_2561.method_43470("PriviRa"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Both setting buttons are 200 wide and start 100 left of center, so they sit centered,
        // with the volume button 26 below the animation one.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        this.animationButton = this.method_37063(class_4185.method_46430(animationLabel(), button -> {
                    PriviraClient.AnimationMode mode = PriviraClient.getAnimationMode();
                    // Any mode other than ANIMATION_1 goes to ANIMATION_1, so repeated clicks
                    // alternate between the two modes.
                    PriviraClient.setAnimationMode(mode == PriviraClient.AnimationMode.ANIMATION_1
                            ? PriviraClient.AnimationMode.ANIMATION_2
                            : PriviraClient.AnimationMode.ANIMATION_1);
                    button.method_25355(animationLabel());
                })
                .method_46434(centerX - 100, centerY - 18, 200, 20)
                .method_46431());

        // Cycles the volume in steps of 10%, wrapping back to 0 after 100%
        this.volumeButton = this.method_37063(class_4185.method_46430(volumeLabel(), button -> {
                    // Rounding to a whole percent keeps the steps on multiples of ten despite
                    // float error: 0.7 read back as 0.69999 gives 70, then 80, and from 100 the
                    // next value 110 wraps to 0.
                    int current = Math.round(PriviraClient.getSfxVolume() * 100.0F);
                    int next = current + 10;
                    if (next > 100) {
                        next = 0;
                    }
                    PriviraClient.setSfxVolume(next / 100.0F);
                    button.method_25355(volumeLabel());
                })
                .method_46434(centerX - 100, centerY + 8, 200, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                .method_46434(centerX - 60, centerY + 44, 120, 20)
                .method_46431());
    }

    @Override
    public void method_25419() {
        // When field_22787 is null the call does nothing and the parent is not shown.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The text below is drawn after the super call so it lands on top of whatever that call
        // paints.
        super.method_25394(context, mouseX, mouseY, delta);
        int centerX = this.field_22789 / 2;
        context.method_27534(this.field_22793, this.field_22785, centerX, 24, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Use /lsncase to preview selected animation"), centerX, 50, 0xFFBDBDBD);
    }

    private class_2561 animationLabel() {
        String selected = PriviraClient.getAnimationMode() == PriviraClient.AnimationMode.ANIMATION_1
                ? "Animation 1"
                : "Animation 2";
        return class_2561.method_43470("Case Animation: " + selected);
    }

    private class_2561 volumeLabel() {
        // Uses the same rounding as the volume button, so the label shows the value the next click
        // steps from.
        int percent = Math.round(PriviraClient.getSfxVolume() * 100.0F);
        return class_2561.method_43470("SFX Volume: " + percent + "%");
    }
}
