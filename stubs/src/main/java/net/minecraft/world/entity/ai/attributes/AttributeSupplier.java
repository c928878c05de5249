// Stand-in for Minecraft's per-type attribute base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, Double> base;

    private AttributeSupplier(Map<Attribute, Double> base) {
        this.base = base;
    }

    /** The type's base value, or the attribute's default when the type sets none. */
    public double getBaseValue(Holder<Attribute> attribute) {
        // An attribute never added gives its default here; Minecraft throws for one missing from
        // the supplier.
        return base.getOrDefault(attribute.value(), attribute.value().defaultValue());
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> base = new HashMap<>();

        public Builder add(Holder<Attribute> attribute, double value) {
            base.put(attribute.value(), value);
            return this;
        }

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().defaultValue());
        }

        public AttributeSupplier build() { return new AttributeSupplier(new HashMap<>(base)); }
    }
}
