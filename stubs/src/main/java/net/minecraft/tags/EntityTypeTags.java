// Stand-in for Minecraft's entity type tags that the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = new TagKey<>(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("undead"));

    private EntityTypeTags() {}
}
