// Stand-in for Minecraft's random stroll: the stand-in world has no idle wandering.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {}

    @Override
    public boolean canUse() { return false; }
}
