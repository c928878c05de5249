/*
 * A status effect that adds a flat amount to attack damage, scales movement speed up, and emits
 * spark particles around the holder every eighth tick while it lasts. More sparks appear at higher
 * amplifiers.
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
 * Issei's growing power. Adds attack damage and movement speed, and pulses
 * sparks around the affected entity while active.
 */
public class BoostEffect extends MobEffect {
    public BoostEffect(MobEffectCategory category, int color) {
        super(category, color);
        // Minecraft multiplies each modifier amount by amplifier + 1. Amplifier 2 therefore gives
        // +4.5 attack damage and multiplies the speed total by 1.18.
        addAttributeModifier(Attributes.ATTACK_DAMAGE,
                Identifier.fromNamespaceAndPath(DxdMod.MODID, "effect.boost.damage"),
                1.5, AttributeModifier.Operation.ADD_VALUE);
        addAttributeModifier(Attributes.MOVEMENT_SPEED,
                Identifier.fromNamespaceAndPath(DxdMod.MODID, "effect.boost.speed"),
                0.06, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Fires when the remaining duration is a multiple of 8, for example at 400, 392 and 384.
        return duration % 8 == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Particles are centred at half the entity's height. The count is 2 + amplifier, so
        // amplifier 0 gives 2 sparks and amplifier 5 gives 7.
        level.sendParticles(DxdMod.BOOST_SPARK.get(),
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                2 + amplifier, 0.35, 0.5, 0.35, 0.02);
        // Returning true keeps the effect active.
        return true;
    }
}
