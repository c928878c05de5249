/*
 * Implements one pathfinding mob class shared by seven characters; the Kind passed at construction
 * fixes base attributes, goals, ability cooldown and which ability runs. Each server AI step
 * advances an ability timer, and once it reaches the kind's cooldown with a live target in range,
 * the matching ability method damages enemies through the shared helpers. Asia's kind skips
 * targets entirely and heals allies on the same timer. A player recruits an untamed character with
 * a devil crystal, which stores an owner UUID; that UUID is saved with the entity, protects the
 * owner from being targeted, and drives FollowOwnerGoal. Issei's melee hits build Boost stacks
 * that his ability later spends in a blast.
 */
package net.midemex.dxd.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.midemex.dxd.DxdMod;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One entity class for the whole cast. {@link Kind} carries the stats; each
 * kind also has its own ability, picked in the server AI step.
 */
public class DxdCharacter extends PathfinderMob {

    /**
     * Base stats feed attributes(). The cooldown is counted in server AI steps by abilityTimer.
     */
    public enum Kind {
        //          id             hp    dmg  speed  cooldown(ticks)  caster
        ISSEI  ("issei",   40.0, 6.0, 0.30,  110, false),
        RIAS   ("rias",    30.0, 2.0, 0.27,   90, true),
        AKENO  ("akeno",   30.0, 2.0, 0.27,   70, true),
        KONEKO ("koneko",  36.0, 7.0, 0.33,   60, false),
        KIBA   ("kiba",    32.0, 6.0, 0.36,   80, false),
        ASIA   ("asia",    24.0, 1.0, 0.27,   80, true),
        XENOVIA("xenovia", 38.0, 8.0, 0.29,  100, false);

        public final String id;
        public final double health;
        public final double damage;
        public final double speed;
        public final int cooldown;
        public final boolean caster;

        Kind(String id, double health, double damage, double speed, int cooldown, boolean caster) {
            this.id = id;
            this.health = health;
            this.damage = damage;
            this.speed = speed;
            this.cooldown = cooldown;
            this.caster = caster;
        }
    }

    /**
     * Final, yet still null while the superclass constructor runs, which registerGoals has to
     * allow for.
     */
    public final Kind kind;
    /**
     * UUID of the recruiting player, or null while untamed.
     */
    private UUID owner;
    /**
     * AI steps since the last ability. It is reset only when an ability fires, so it keeps
     * counting while the target is out of range.
     */
    private int abilityTimer;
    /** > 0 while a cast is playing. */
    private int castingTicks;

    public DxdCharacter(EntityType<? extends PathfinderMob> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        // Second call, now that kind is set. Without it the mob would have no goals at all.
        registerGoals();
    }

    /**
     * True during the 20-step window set when an ability fires or Asia heals someone.
     */
    public boolean isCasting() {
        return castingTicks > 0;
    }

    /**
     * Each kind needs its own attribute set. For example, Koneko gets 36 health, 7 damage, speed
     * 0.33 and knockback 1.5, and every kind tracks targets within 28 blocks.
     */
    public static AttributeSupplier.Builder attributes(Kind kind) {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, kind.health)
                .add(Attributes.ATTACK_DAMAGE, kind.damage)
                .add(Attributes.MOVEMENT_SPEED, kind.speed)
                .add(Attributes.FOLLOW_RANGE, 28.0)
                // Koneko's hits knock back much harder
                .add(Attributes.ATTACK_KNOCKBACK, kind == Kind.KONEKO ? 1.5 : 0.4);
    }

    @Override
    protected void registerGoals() {
        // The Mob constructor calls this before kind is set; the goals are added once kind is known.
        if (kind == null) return;
        goalSelector.addGoal(0, new FloatGoal(this));
        // Asia never swings; everyone else fights in melee.
        if (kind != Kind.ASIA) {
            // Uses a 1.15 speed modifier while chasing, and true keeps the chase going when the
            // target is out of sight.
            goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true));
        }
        // Ranked below melee, and the goal itself only runs when there is no target.
        goalSelector.addGoal(3, new FollowOwnerGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Every kind retaliates, so Asia still acquires attackers as targets even though she has
        // no melee goal.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        if (kind != Kind.ASIA) {
            // Targets any hostile monster.
            targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Monster.class, true));
        }
    }

    // Characters never target each other or their owner.
    @Override
    public void setTarget(LivingEntity target) {
        // A null target still reaches super, so clearing a target works. The owner check is
        // skipped while untamed. Because HurtByTargetGoal also goes through setTarget, a stray hit
        // from the owner never turns the character on them.
        if (target instanceof DxdCharacter || (owner != null && target != null && target.getUUID().equals(owner))) {
            return;
        }
        super.setTarget(target);
    }

    // --- taming -------------------------------------------------------------

    private Player ownerPlayer() {
        // Null when untamed or when the owner is not in this level.
        return owner == null ? null : level().getPlayerByUUID(owner);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only untamed characters accept a crystal; once owned, the interaction falls through to
        // super.
        if (stack.is(DxdMod.DEVIL_CRYSTAL.get()) && owner == null) {
            // State changes only on the server, while both sides return SUCCESS so the click
            // counts as handled.
            if (!level().isClientSide()) {
                owner = player.getUUID();
                stack.shrink(1);
                setPersistenceRequired();
                player.sendSystemMessage(Component.translatable("message.midemex_dxd.recruited", getName()));
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HEART, getX(), getY() + 1.6, getZ(), 8, 0.4, 0.4, 0.4, 0.05);
                }
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        // Standard spawn setup runs first, and the sword is equipped afterwards.
        SpawnGroupData out = super.finalizeSpawn(level, difficulty, reason, data);
        // Kiba and Xenovia spawn with swords
        if (kind == Kind.KIBA) {
            setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        }
        if (kind == Kind.XENOVIA) {
            setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        }
        return out;
    }

    // Never despawns when far away
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    // --- persistence --------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Nothing is written while untamed, so the key is absent.
        if (owner != null) out.putString("Owner", owner.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // An absent key yields null, restoring the untamed state.
        owner = in.getString("Owner").map(UUID::fromString).orElse(null);
    }

    // --- Issei: straight melee, each hit stacks him more Boost --------------

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean ok = super.doHurtTarget(level, target);
        // Boost only grows when the hit lands.
        if (ok && kind == Kind.ISSEI) {
            MobEffectInstance cur = getEffect(DxdMod.BOOST);
            // Each hit raises the amplifier by one, up to 5, and re-adding the effect resets its
            // duration to 400 ticks.
            int amp = cur == null ? 0 : Math.min(cur.getAmplifier() + 1, 5);
            addEffect(new MobEffectInstance(DxdMod.BOOST, 400, amp));
        }
        return ok;
    }

    // --- ability AI ---------------------------------------------------------

    @Override
    public void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Counts down every step regardless of kind or target.
        if (castingTicks > 0) {
            castingTicks--;
        }
        // Asia's timer advances with or without a target, so with cooldown 80 she heals every 80
        // steps. She never reaches the ability switch below.
        if (kind == Kind.ASIA) {
            if (++abilityTimer >= kind.cooldown) {
                abilityTimer = 0;
                healNearby(level);
            }
            return;
        }
        LivingEntity target = getTarget();
        // Without a live target the timer does not advance at all.
        if (target == null || !target.isAlive()) {
            return;
        }
        if (++abilityTimer < kind.cooldown) {
            return;
        }
        double d = distanceTo(target);
        // Rias, Akeno and Kiba act from up to 16 blocks away, while the rest need 5. For example,
        // Kiba at 12 blocks fires, but Koneko at 6 keeps waiting.
        boolean ranged = kind == Kind.RIAS || kind == Kind.AKENO || kind == Kind.KIBA;
        if (d > (ranged ? 16.0 : 5.0)) {
            return; // out of range — keep chasing, timer stays primed
        }
        // The timer restarts and the 20-step casting window opens only when the ability actually
        // runs.
        abilityTimer = 0;
        castingTicks = 20;
        switch (kind) {
            case ISSEI -> issei(level);
            case RIAS -> rias(level, target);
            case AKENO -> akeno(level, target);
            case KONEKO -> koneko(level, target);
            case KIBA -> kiba(level, target);
            case XENOVIA -> xenovia(level);
        }
    }

    // --- helpers ------------------------------------------------------------

    private void sound(ServerLevel serverLevel, SoundEvent s, float pitch) {
        // A null player means everyone nearby hears the sound at this character's position.
        serverLevel.playSound(null, getX(), getY(), getZ(), s, SoundSource.NEUTRAL, 1.0f, pitch);
    }

    /** Living hostile mobs, excluding this entity, players and characters. */
    private boolean fair(LivingEntity e) {
        // Requiring Enemy means area abilities skip any target that is not an Enemy, even one
        // acquired by retaliation.
        return e != this && e.isAlive() && !(e instanceof Player) && !(e instanceof DxdCharacter) && e instanceof Enemy;
    }

    private List<LivingEntity> enemiesAround(ServerLevel serverLevel, Vec3 center, double r) {
        // The zero-size box inflated by r is a cube of side 2r, so the range is measured per axis
        // and corners reach about 1.7 × r.
        return serverLevel.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(r), this::fair);
    }

    private DamageSource magic(ServerLevel serverLevel) {
        // Magic damage credited to this character as both direct and causing entity.
        return serverLevel.damageSources().indirectMagic(this, this);
    }

    // --- abilities ----------------------------------------------------------

    /** Stacks Boost until three stacks, then spends them all on a blast around himself. */
    private void issei(ServerLevel serverLevel) {
        MobEffectInstance cur = getEffect(DxdMod.BOOST);
        // Stack count is one more than the amplifier, so no Boost gives 0 and amplifier 2 gives 3.
        int level = cur == null ? 0 : cur.getAmplifier() + 1;
        // Below three stacks, a cast adds one: level 0 applies amplifier 0, level 2 applies
        // amplifier 2, and the next cast blasts. Melee hits can push the count past 3, which
        // enlarges the blast.
        if (level < 3) {
            addEffect(new MobEffectInstance(DxdMod.BOOST, 400, level));
            serverLevel.sendParticles(DxdMod.BOOST_SPARK.get(),
                    getX(), getY() + 1.0, getZ(), 20, 0.4, 0.8, 0.4, 0.05);
            // Pitch rises with the stack count: 0.8, 0.95, then 1.1.
            sound(serverLevel, SoundEvents.BEACON_POWER_SELECT, 0.8f + 0.15f * level);
            return;
        }
        // Blast whose radius, damage and knockback grow with the stack count
        double r = 3.0 + level * 0.7;
        // Level 3 gives radius 5.1, 12.5 damage and knockback 0.9. At level 6, the cap from melee
        // stacking, it gives radius 7.2, 20 damage and knockback 1.2.
        for (LivingEntity e : enemiesAround(serverLevel, position(), r)) {
            e.hurtServer(serverLevel, magic(serverLevel), 5.0f + level * 2.5f);
            // Horizontal unit direction from this character to the enemy. The components are
            // passed negated because knockback pushes opposite the given vector, which sends
            // enemies outward. An enemy straight above gets a zero vector and no horizontal push.
            Vec3 away = e.position().subtract(position()).multiply(1, 0, 1).normalize();
            e.knockback(0.6 + level * 0.1, -away.x, -away.z, magic(serverLevel), 1.0f);
        }
        serverLevel.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 1.0, getZ(), 4 + level, r * 0.3, 0.4, r * 0.3, 0.0);
        serverLevel.sendParticles(DxdMod.BOOST_SPARK.get(), getX(), getY() + 1.0, getZ(), 30 + level * 6, r * 0.4, 0.6, r * 0.4, 0.05);
        sound(serverLevel, SoundEvents.DRAGON_FIREBALL_EXPLODE, 0.9f);
        removeEffect(DxdMod.BOOST); // stacks are spent
    }

    private void rias(ServerLevel serverLevel, LivingEntity target) {
        beam(serverLevel, target, DxdMod.BOOST_SPARK.get());
        // The target takes 11 even if it is not an Enemy. Other enemies in the 3-block box around
        // it take 6, and the target is excluded so it is not hit twice.
        target.hurtServer(serverLevel, magic(serverLevel), 11.0f);
        for (LivingEntity e : enemiesAround(serverLevel, target.position(), 3.0)) {
            if (e != target) e.hurtServer(serverLevel, magic(serverLevel), 6.0f);
        }
        serverLevel.sendParticles(ParticleTypes.EXPLOSION, target.getX(), target.getY() + 1.0, target.getZ(), 2, 0.4, 0.4, 0.4, 0.0);
        sound(serverLevel, SoundEvents.DRAGON_FIREBALL_EXPLODE, 1.3f);
    }

    private void akeno(ServerLevel serverLevel, LivingEntity target) {
        // Akeno deals 9 to the target. Every other enemy in the 5-block box around the target
        // takes 5 and gets its own sparks.
        target.hurtServer(serverLevel, magic(serverLevel), 9.0f);
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 1.0, target.getZ(), 40, 0.4, 1.2, 0.4, 0.3);
        serverLevel.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 3.0, target.getZ(), 12, 0.1, 1.5, 0.1, 0.02);
        for (LivingEntity e : enemiesAround(serverLevel, target.position(), 5.0)) {
            if (e != target) {
                e.hurtServer(serverLevel, magic(serverLevel), 5.0f);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, e.getX(), e.getY() + 1.0, e.getZ(), 15, 0.3, 0.6, 0.3, 0.2);
            }
        }
        sound(serverLevel, SoundEvents.LIGHTNING_BOLT_THUNDER, 1.4f);
    }

    /** Hit hard, knock the target back, then gain Resistance and a small heal. */
    private void koneko(ServerLevel serverLevel, LivingEntity target) {
        // Mob-attack damage, unlike the magic damage of the other abilities.
        target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(this), 10.0f);
        Vec3 away = target.position().subtract(position()).multiply(1, 0, 1).normalize();
        // Strength 1.6 pushes the target away from Koneko, using the same negated-direction rule
        // as the blast.
        target.knockback(1.6, -away.x, -away.z, magic(serverLevel), 1.0f);
        // Resistance at amplifier 1 for 100 ticks.
        addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 1));
        heal(3.0f);
        serverLevel.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(), 25, 0.4, 0.6, 0.4, 0.3);
        sound(serverLevel, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6f);
    }

    /** Slash along the line to the target: 7 damage to every enemy near that line. */
    private void kiba(ServerLevel serverLevel, LivingEntity target) {
        beam(serverLevel, target, ParticleTypes.END_ROD);
        Vec3 a = getEyePosition();
        Vec3 b = target.getEyePosition();
        // The box centres on the midpoint between the two eye positions, with half-size equal to
        // half the distance plus 1.5. At 10 blocks apart that is a cube of half-size 6.5, so it
        // covers more than the line itself. The target is only hit if it passes fair.
        for (LivingEntity e : enemiesAround(serverLevel, a.add(b).scale(0.5), a.distanceTo(b) * 0.5 + 1.5)) {
            e.hurtServer(serverLevel, magic(serverLevel), 7.0f);
            serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, e.getX(), e.getY() + 1.0, e.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        sound(serverLevel, SoundEvents.ENCHANTMENT_TABLE_USE, 1.4f);
    }

    /** Big swing: 12 damage, Holy Burn and knockback to every enemy within 5 blocks. */
    private void xenovia(ServerLevel serverLevel) {
        // The target is never passed in; only Enemy mobs in the 5-block box around this character
        // are hit.
        for (LivingEntity e : enemiesAround(serverLevel, position(), 5.0)) {
            e.hurtServer(serverLevel, magic(serverLevel), 12.0f);
            // Holy Burn at amplifier 0 for 100 ticks, with this character as its source.
            e.addEffect(new MobEffectInstance(DxdMod.HOLY_BURN, 100, 0), this);
            Vec3 away = e.position().subtract(position()).multiply(1, 0, 1).normalize();
            e.knockback(1.0, -away.x, -away.z, magic(serverLevel), 1.0f);
        }
        serverLevel.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1.0, getZ(), 60, 2.5, 0.5, 2.5, 0.08);
        serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 1.0, getZ(), 8, 2.0, 0.2, 2.0, 0.0);
        sound(serverLevel, SoundEvents.DRAGON_FIREBALL_EXPLODE, 0.7f);
    }

    /** Asia's single purpose: heal hurt characters and the owner (any player if untamed) within 9 blocks. */
    private void healNearby(ServerLevel serverLevel) {
        // The search box is this character's own bounding box grown by 9, and it includes this
        // character itself. While untamed any player qualifies; once tamed, only the owner does.
        List<LivingEntity> list = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                getBoundingBox().inflate(9.0),
                candidate -> candidate.isAlive() && (candidate instanceof DxdCharacter
                        || (candidate instanceof Player p && (owner == null || p.getUUID().equals(owner))))
        );
        boolean any = false;
        for (LivingEntity e : list) {
            // Only hurt entities are healed, 5 health each.
            if (e.getHealth() < e.getMaxHealth()) {
                e.heal(5.0f);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, e.getX(), e.getY() + 1.0, e.getZ(), 10, 0.4, 0.6, 0.4, 0.02);
                any = true;
            }
        }
        // The casting window and sound only happen when someone was healed. The timer restarted
        // either way.
        if (any) {
            castingTicks = 20;
            sound(serverLevel, SoundEvents.AMETHYST_BLOCK_CHIME, 1.2f);
        }
    }

    /** Line of particles from this entity to the target. */
    private void beam(ServerLevel serverLevel, LivingEntity target, ParticleOptions p) {
        // Both ends sit 0.3 below eye height.
        Vec3 from = getEyePosition().subtract(0, 0.3, 0);
        Vec3 to = target.getEyePosition().subtract(0, 0.3, 0);
        // Three particles per block: 6 blocks apart gives 18 steps and 19 particles, counting both
        // ends.
        int steps = (int) (from.distanceTo(to) * 3);
        for (int i = 0; i <= steps; i++) {
            // max(1, steps) avoids dividing by zero when closer than a third of a block, and then
            // only one particle appears, at the start point.
            Vec3 at = from.lerp(to, i / (double) Math.max(1, steps));
            serverLevel.sendParticles(p, at.x, at.y, at.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    /**
     * Tamed characters walk to their owner when no target is set; far-away
     * ones teleport next to the owner.
     */
    private static class FollowOwnerGoal extends Goal {
        private final DxdCharacter mob;
        /**
         * Ticks until the next path or teleport. It starts at 0, so the first tick acts at once.
         * It is not reset between runs, so a restarted goal may wait up to 9 ticks.
         */
        private int recalc;

        FollowOwnerGoal(DxdCharacter mob) {
            this.mob = mob;
            // Claims only MOVE, so goals using other flags can run alongside it.
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean canUse() {
            Player p = mob.ownerPlayer();
            // Starts beyond 7 blocks (49 = 7²) but continues until within 3 blocks (9 = 3²). The
            // gap keeps the goal from flickering on and off at a single distance.
            return p != null && mob.getTarget() == null && mob.distanceToSqr(p) > 49.0;
        }

        public boolean canContinueToUse() {
            Player p = mob.ownerPlayer();
            return p != null && mob.getTarget() == null && mob.distanceToSqr(p) > 9.0;
        }

        public void tick() {
            Player p = mob.ownerPlayer();
            if (p == null) {
                return;
            }
            // look at the owner
            mob.getLookControl().setLookAt(p, 10.0f, mob.getMaxHeadXRot());
            if (--recalc > 0) {
                return;
            }
            recalc = 10;
            // Beyond 24 blocks the character teleports 1.5 blocks off the owner on x and z, at the
            // owner's height. Navigation is then stopped so the old path is dropped.
            if (mob.distanceToSqr(p) > 24.0 * 24.0) {
                mob.teleportTo(p.getX() + 1.5, p.getY(), p.getZ() + 1.5);
                mob.getNavigation().stop();
            } else {
                // Otherwise it re-paths toward the owner with a 1.2 speed modifier every 10 ticks.
                mob.getNavigation().moveTo(p, 1.2);
            }
        }
    }
}
