// Stand-in for Minecraft's retaliation goal: targets the last attacker once per hit.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private int timestamp;

    /**
     * ignoreDamageFrom is ignored here; Minecraft skips attackers of those classes.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        return mob.getLastHurtByMob() != null && mob.getLastHurtByMob().isAlive() && mob.getLastHurtByMobTimestamp() != timestamp;
    }

    @Override
    public void start() {
        timestamp = mob.getLastHurtByMobTimestamp();
        mob.setTarget(mob.getLastHurtByMob());
    }
}
