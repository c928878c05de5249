package net.midemex.dxd.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Ascalon's and Xenovia's holy fire. Burns the afflicted entity with magic
 * damage and END_ROD sparks while active.
 */
public class HolyBurnEffect extends MobEffect {
    public HolyBurnEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The burn fires every 20 ticks of remaining duration, so a 100-tick burn hurts 5 times.
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Damage grows with amplifier: 1 at amplifier 0, 2 at amplifier 1.
        entity.hurtServer(level, level.damageSources().magic(), 1.0f + amplifier);
        level.sendParticles(ParticleTypes.END_ROD,
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                4, 0.3, 0.5, 0.3, 0.02);
        return true;
    }
}
