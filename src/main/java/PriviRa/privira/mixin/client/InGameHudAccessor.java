/*
 * Mixin accessor that generates a setter for field_2040 of class_329, letting client code
 * overwrite that int directly.
 */
package PriviRa.privira.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public interface InGameHudAccessor {
    @Accessor("field_2040")
    void privira$setHeldItemTooltipFade(int fade);
}
