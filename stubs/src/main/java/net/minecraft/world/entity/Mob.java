// Stand-in for Minecraft's mob: goals, target, navigation, melee hit, spawn, interaction and the despawn check.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean aggressive, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {}

    public void setTarget(LivingEntity target) { this.target = target; }

    public LivingEntity getTarget() { return target; }

    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public boolean removeWhenFarAway(double distance) { return true; }

    public PathNavigation getNavigation() { return navigation; }

    public LookControl getLookControl() { return lookControl; }

    public int getMaxHeadXRot() { return 40; }

    /** A right-click by a player. */
    public InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Does nothing here; Minecraft also rolls handedness and a follow-range bonus.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return data;
    }

    /** ATTACK_DAMAGE plus the held weapon's damage, then knockback by ATTACK_KNOCKBACK. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Adds the held item's damage here; Minecraft counts weapons through attribute modifiers.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) + getMainHandItem().getItem().getAttackDamage();
        if (!(target instanceof LivingEntity t) || !t.hurtServer(level, level.damageSources().mobAttack(this), damage)) return false;
        double kb = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
        // Uses full ATTACK_KNOCKBACK away from this mob's position; Minecraft halves it and aims
        // by the mob's facing.
        if (kb > 0) t.knockback(kb, getX() - t.getX(), getZ() - t.getZ(), level.damageSources().mobAttack(this), 1f);
        return true;
    }

    protected void customServerAiStep(ServerLevel level) {}

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) return;
        ServerLevel level = (ServerLevel) level();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(level);
        double nearest = level.players().stream().mapToDouble(this::distanceTo).min().orElse(Double.MAX_VALUE);
        // With no players, nearest stays Double.MAX_VALUE, so the mob despawns, unlike Minecraft,
        // which skips despawning then; nor is there random despawning past 32 blocks.
        if (nearest > 128 && removeWhenFarAway(nearest) && !persistenceRequired) {
            level.print(getName().getString() + " despawned");
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        if (persistenceRequired) out.putString("PersistenceRequired", "true");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        persistenceRequired = in.getString("PersistenceRequired").isPresent();
    }
}
