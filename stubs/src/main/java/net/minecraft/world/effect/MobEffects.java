// Stand-in for Minecraft's vanilla effects that the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Direct holder here, not Minecraft's registry reference holder.
 */
public final class MobEffects {
    public static final Holder<MobEffect> RESISTANCE = Holder.direct(BuiltInRegistries.MOB_EFFECT.register(
            Identifier.withDefaultNamespace("resistance"), new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0)));

    private MobEffects() {}
}
