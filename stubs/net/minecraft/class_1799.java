package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's item stack: its item, custom name and components; no item means empty. */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1802.Item item;
    private final Map<class_9334.Type<?>, Object> components = new HashMap<>();
    /** Set by the stand-in game's server when it renames the stack. */
    public class_2561 customName;

    public class_1799(class_1802.Item item) {
        this.item = item;
    }

    public <T> void set(class_9334.Type<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9334.Type<T> type) {
        return (T) components.get(type);
    }

    public boolean method_7960() {
        return item == null;
    }

    public boolean method_31574(class_1802.Item other) {
        return item != null && item.equals(other);
    }

    public class_1802.Item method_7909() {
        return item;
    }

    /**
     * Without a custom name this gives the item's id as text, where Minecraft gives the item's
     * translated name.
     */
    public class_2561 method_7964() {
        return customName != null ? customName : class_2561.method_43470(method_7960() ? "Air" : item.id());
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item);
        copy.components.putAll(components);
        copy.customName = customName;
        return copy;
    }
}
