// Stand-in for Minecraft's melee goal: walks to the target, aggressive while running, hits within reach once every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public void start() {
        mob.setAggressive(true);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30f, 30f);
        mob.getNavigation().moveTo(t, speed);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        // Reach is a distance rule here; Minecraft tests the mob's attack box against the target's
        // hitbox.
        if (ticksUntilNextAttack == 0 && mob.distanceTo(t) <= mob.getBbWidth() * 2 + t.getBbWidth() / 2) {
            ticksUntilNextAttack = 20;
            mob.doHurtTarget((ServerLevel) mob.level(), t);
        }
    }
}
