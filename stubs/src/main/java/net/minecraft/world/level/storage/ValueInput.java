// Stand-in for Minecraft's save input: named values read from a map.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, String> values;

    public ValueInput(Map<String, String> values) {
        this.values = values;
    }

    public Optional<String> getString(String key) { return Optional.ofNullable(values.get(key)); }
}
