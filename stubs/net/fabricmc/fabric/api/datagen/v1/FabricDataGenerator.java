package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric API's data generator: it keeps the packs created and the providers added to them. */
public class FabricDataGenerator {
    public final List<Pack> packs = new ArrayList<>();

    public static class Pack {
        public final List<Object> providers = new ArrayList<>();
    }

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }
}
