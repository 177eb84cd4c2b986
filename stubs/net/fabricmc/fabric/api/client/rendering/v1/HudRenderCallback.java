package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Stand-in for Fabric API's HUD render callback, fired for each HUD frame. */
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>();

    void draw(class_332 context, class_9779 tickCounter);
}
