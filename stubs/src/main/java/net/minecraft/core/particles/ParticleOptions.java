// Stand-in for Minecraft's particle options: what a particle packet names.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
