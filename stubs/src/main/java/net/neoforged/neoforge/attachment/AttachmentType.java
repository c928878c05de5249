// Stand-in for NeoForge's data attachment type: a default value per holder.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.codec.StreamCodec;

public class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T defaultValue() { return defaultValue.get(); }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * serialize, copyOnDeath and sync only return the builder in this stub and ignore their
         * arguments, while NeoForge's builder records each of these settings on the type.
         */
        public Builder<T> serialize(MapCodec<T> codec) { return this; }

        public Builder<T> copyOnDeath() { return this; }

        public Builder<T> sync(StreamCodec<T> codec) { return this; }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue); }
    }
}
