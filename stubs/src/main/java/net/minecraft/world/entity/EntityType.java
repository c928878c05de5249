// Stand-in for Minecraft's entity type: factory, size, id and tags; also the built-in player, zombie, spider and ender dragon.
package net.minecraft.world.entity;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Tags are a fixed list on each type here, and types made by Builder carry none, unlike Minecraft,
 * where tags come from data.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6f, 1.8f);
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", Monster::new, 0.6f, 1.95f, EntityTypeTags.UNDEAD);
    public static final EntityType<Monster> SPIDER = vanilla("spider", Monster::new, 1.4f, 0.9f);
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", EnderDragon::new, 16f, 8f);

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float width, height;
    private final Identifier id;
    private final List<TagKey<EntityType<?>>> tags;

    private EntityType(EntityFactory<T> factory, float width, float height, Identifier id, List<TagKey<EntityType<?>>> tags) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.id = id;
        this.tags = tags;
    }

    @SafeVarargs
    private static <T extends Entity> EntityType<T> vanilla(String path, EntityFactory<T> f, float w, float h, TagKey<EntityType<?>>... tags) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(f, w, h, id, List.of(tags)));
    }

    /**
     * The player type has a null factory, so create throws here, while Minecraft returns null.
     */
    public T create(Level level) { return factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public Identifier getId() { return id; }

    public String getDescriptionId() { return "entity." + id.getNamespace() + "." + id.getPath(); }

    public Stream<TagKey<EntityType<?>>> getTags() { return tags.stream(); }

    @Override
    public String toString() { return id.toString(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * Ignores the category; Minecraft stores it on the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height, key.location(), List.of());
        }
    }

}
