// Stand-in for Minecraft's RandomLookAroundGoal: in the flat stand-in world it never has anything to do.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {}

    @Override
    public boolean canUse() { return false; }
}
