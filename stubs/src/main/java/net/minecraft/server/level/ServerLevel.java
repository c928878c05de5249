// Stand-in for Minecraft's server level: adds entities, ticks them, and prints particles and sounds.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Particles and sounds are printed instead of sent to players, sendParticles returns count rather
 * than the number of players reached, and addFreshEntity never rejects a duplicate UUID as
 * Minecraft does.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final DamageSources damageSources = new DamageSources();

    public ServerLevel(Consumer<String> output) {
        super(output);
    }

    public DamageSources damageSources() { return damageSources; }

    public boolean addFreshEntity(Entity e) {
        if (e instanceof Player p) players.add(p);
        else entities.add(e);
        return true;
    }

    /** Ticks every entity that is not a player (the host ticks the players). */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
    }

    public int sendParticles(ParticleOptions p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        print("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(p.getType()) + " x" + count + " at " + num(x) + " " + num(y) + " " + num(z));
        return count;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        print("sound " + sound.location() + " pitch " + num(pitch));
    }
}
