// Stand-in for Minecraft's active effect: effect, remaining duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** One tick; false once the effect is over (expired, or its tick asked to stop). */
    public boolean tick(ServerLevel level, LivingEntity entity) {
        if (duration <= 0) return false;
        MobEffect e = effect.value();
        if (e.shouldApplyEffectTickThisTick(duration, amplifier) && !e.applyEffectTick(level, entity, amplifier)) return false;
        return --duration > 0;
    }
}
