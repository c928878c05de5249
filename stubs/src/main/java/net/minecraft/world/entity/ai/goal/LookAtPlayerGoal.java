// Stand-in for Minecraft's look-at-player goal: the stand-in world has no idle looking.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {}

    @Override
    public boolean canUse() { return false; }
}
