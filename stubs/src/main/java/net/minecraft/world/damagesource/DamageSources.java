// Stand-in for Minecraft's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Kinds are plain strings here, not Minecraft's registered damage types.
 */
public class DamageSources {
    public DamageSource magic() { return new DamageSource("magic", null, null); }

    public DamageSource indirectMagic(Entity cause, Entity attacker) { return new DamageSource("indirectMagic", cause, attacker); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
}
