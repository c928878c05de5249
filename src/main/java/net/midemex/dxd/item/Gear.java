/*
 * Helpers shared by the gear items: reading and writing the Boost level, playing a sound at the
 * player, and finding hostile targets near them. The Boost level is stored as the Boost effect's
 * amplifier plus one, so no effect means level 0.
 */
package net.midemex.dxd.item;

import java.util.List;

import net.midemex.dxd.DxdMod;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/** Shared helpers for the gear items. Package-private. */
final class Gear {
    static final int MAX_BOOST = 10;

    private Gear() {}

    static int boostLevel(LivingEntity e) {
        MobEffectInstance i = e.getEffect(DxdMod.BOOST);
        return i == null ? 0 : i.getAmplifier() + 1;
    }

    /**
     * Removing first lets the new amplifier replace the old one even when it is lower. A level of
     * 0 or less leaves no effect, and level 15 is stored as amplifier 9.
     */
    static void setBoost(LivingEntity e, int level) {
        e.removeEffect(DxdMod.BOOST);
        if (level > 0) e.addEffect(new MobEffectInstance(DxdMod.BOOST, 1200,
                Math.min(level, MAX_BOOST) - 1));
    }

    static void sound(ServerLevel level, Player p, SoundEvent s, float pitch) {
        // A null player argument sends the sound to everyone nearby, including the user.
        level.playSound(null, p.getX(), p.getY(), p.getZ(), s, SoundSource.PLAYERS, 1f, pitch);
    }

    /** Hostile living entities around a player, excluding the player. */
    static List<LivingEntity> targets(ServerLevel level, Player p, double radius) {
        // The player's box grows by the radius on every axis, so the search area is a box, not a
        // sphere.
        return level.getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(radius),
                e -> e != p && e.isAlive() && !(e instanceof Player) && e instanceof Enemy);
    }
}
