/*
 * A status effect that cuts attack damage and movement speed as fractions of their totals. While
 * it lasts, it sends three spark particles around the afflicted entity every tenth tick.
 */
package net.midemex.dxd.effect;

import net.midemex.dxd.DxdMod;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Debuff that cuts attack damage and movement speed, with sparks around the
 * afflicted entity while active.
 */
public class DivideEffect extends MobEffect {
    public DivideEffect(MobEffectCategory category, int color) {
        super(category, color);
        // ADD_MULTIPLIED_TOTAL scales the final value, and Minecraft multiplies the amount by
        // amplifier + 1. Amplifier 1 gives ×0.6 damage and ×0.7 speed, and at amplifier 4 the
        // damage factor reaches zero.
        addAttributeModifier(Attributes.ATTACK_DAMAGE,
                Identifier.fromNamespaceAndPath(DxdMod.MODID, "effect.divide.damage"),
                -0.20, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.MOVEMENT_SPEED,
                Identifier.fromNamespaceAndPath(DxdMod.MODID, "effect.divide.speed"),
                -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Fires when the remaining duration is a multiple of 10, for example at 100, 90 and 80.
        return duration % 10 == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        level.sendParticles(DxdMod.DIVIDE_SPARK.get(),
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                3, 0.3, 0.5, 0.3, 0.01);
        return true;
    }
}
