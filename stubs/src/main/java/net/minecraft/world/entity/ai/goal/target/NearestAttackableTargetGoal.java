// Stand-in for Minecraft's nearest-target goal: the nearest living entity of its class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    /**
     * mustSee is ignored and the search runs every tick; Minecraft checks sight when asked and
     * searches at random intervals.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        found = ((ServerLevel) mob.level()).getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> e != mob && e.isAlive() && mob.distanceTo(e) <= range)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() { mob.setTarget(found); }
}
