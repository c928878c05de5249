// Stand-in for Minecraft's vanilla particle types that the mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only seven vanilla types are registered here; Minecraft registers many more.
 */
public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");

    private static SimpleParticleType register(String path) {
        return BuiltInRegistries.PARTICLE_TYPE.register(Identifier.withDefaultNamespace(path), new SimpleParticleType(false));
    }

    private ParticleTypes() {}
}
