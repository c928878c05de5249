// Stand-in for Minecraft's table of attribute suppliers per entity type (filled by EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.PLAYER, Player.createAttributes().build());
        // Minecraft's zombie also sets armor and follow range 35, so follow range here is the
        // default 32.
        put(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.ATTACK_DAMAGE, 3).add(Attributes.MOVEMENT_SPEED, 0.23).build());
        put(EntityType.SPIDER, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 16).add(Attributes.MOVEMENT_SPEED, 0.3).build());
        put(EntityType.ENDER_DRAGON, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200).build());
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for " + type);
        return s;
    }

    private DefaultAttributes() {}
}
