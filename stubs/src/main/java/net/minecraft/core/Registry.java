// Stand-in for Minecraft's registry: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        // A repeated id overwrites the old value here; Minecraft's registries throw on duplicate
        // keys.
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T getValue(Identifier id) { return byId.get(id); }

    public Identifier getKey(T value) { return ids.get(value); }

    public Set<Identifier> keySet() { return byId.keySet(); }
}
