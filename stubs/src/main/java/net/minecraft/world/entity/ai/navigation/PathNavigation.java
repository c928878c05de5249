// Stand-in for Minecraft's navigation: walks straight toward its goal at movement speed times the given factor.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity e, double speed) {
        goal = e.position();
        this.speed = speed;
        // Always true here; Minecraft returns false when it finds no path to the entity.
        return true;
    }

    public void stop() { goal = null; }

    public void tick() {
        if (goal == null) return;
        Vec3 d = goal.subtract(mob.position()).multiply(1, 0, 1);
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed;
        if (d.length() <= step) {
            mob.setPos(goal.x, mob.getY(), goal.z);
            goal = null;
            return;
        }
        Vec3 to = mob.position().add(d.normalize().scale(step));
        mob.setPos(to.x, to.y, to.z);
        mob.yBodyRot = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        mob.setYRot(mob.yBodyRot);
    }
}
