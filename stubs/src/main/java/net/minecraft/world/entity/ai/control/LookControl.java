// Stand-in for Minecraft's look control: turns the head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity e, float maxYRotStep, float maxXRotStep) {
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(-(e.getX() - mob.getX()), e.getZ() - mob.getZ()));
    }
}
