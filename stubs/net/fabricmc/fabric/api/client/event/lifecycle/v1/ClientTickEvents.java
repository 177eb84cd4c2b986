package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client tick events: the one fired at the end of each client tick. */
public final class ClientTickEvents {
    public interface Tick {
        void tick(class_310 client);
    }

    public static final Event<Tick> END_CLIENT_TICK = new Event<>();
}
