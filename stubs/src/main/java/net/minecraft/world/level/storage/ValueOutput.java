// Stand-in for Minecraft's save output: named values written into a map.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueOutput {
    private final Map<String, String> values;

    public ValueOutput(Map<String, String> values) {
        this.values = values;
    }

    public void putString(String key, String value) { values.put(key, value); }
}
