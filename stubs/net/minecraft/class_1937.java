package net.minecraft;

/** Stand-in for Minecraft's world: it knows whether it is the client's world. */
public class class_1937 {
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }
}
