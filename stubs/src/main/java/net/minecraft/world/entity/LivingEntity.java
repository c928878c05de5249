// Stand-in for Minecraft's living entity: health, damage, knockback, effects, attributes and equipment.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    /** Base value, then ADD_VALUE, ADD_MULTIPLIED_BASE and ADD_MULTIPLIED_TOTAL of the active effects, scaled by amplifier + 1. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        // Only effect modifiers count, and the result is not clamped to the attribute's range,
        // unlike Minecraft, which also applies equipment modifiers and clamps.
        double base = attributes.getBaseValue(attribute);
        for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) {
            double start = base;
            for (MobEffectInstance i : effects.values()) {
                for (MobEffect.Modifier m : i.getEffect().value().getModifiers()) {
                    if (m.attribute().value() != attribute.value() || m.modifier().operation() != op) continue;
                    double amount = m.modifier().amount() * (i.getAmplifier() + 1);
                    switch (op) {
                        case ADD_VALUE -> base += amount;
                        case ADD_MULTIPLIED_BASE -> base += start * amount;
                        case ADD_MULTIPLIED_TOTAL -> base *= 1 + amount;
                    }
                }
            }
        }
        return base;
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (isAlive()) setHealth(health + amount);
    }

    /** Lowers health and remembers the attacker; at 0 the entity dies and is removed. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Takes the full amount with no invulnerability ticks, armor or Resistance reduction, and
        // discards at 0 health at once, unlike Minecraft, which plays a death animation first.
        if (!isAlive() || amount <= 0) return false;
        setHealth(health - amount);
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        level.print(getName().getString() + " takes " + Level.num(amount) + " " + source.type() + " damage, health "
                + Level.num(health) + "/" + Level.num(getMaxHealth()));
        if (health <= 0) {
            deathTime = 1;
            level.print(getName().getString() + " died");
            discard();
        }
        return true;
    }

    /** Pushes horizontally against (x, z). */
    public void knockback(double strength, double x, double z, DamageSource source, float scale) {
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength * scale);
        Vec3 old = getDeltaMovement();
        // Keeps vertical motion and ignores knockback resistance, unlike Minecraft, which lifts
        // grounded targets and scales by resistance.
        setDeltaMovement(new Vec3(old.x / 2 - push.x, old.y, old.z / 2 - push.z));
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect.value()); }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Replaces the current instance when the new amplifier is higher, or equal with a longer duration. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance cur = effects.get(instance.getEffect().value());
        if (cur != null && (instance.getAmplifier() < cur.getAmplifier()
                || instance.getAmplifier() == cur.getAmplifier() && instance.getDuration() <= cur.getDuration())) {
            return false;
        }
        // Drops the replaced instance, where Minecraft keeps a weaker but longer one hidden to
        // resume later.
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect.value()) != null; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        walkAnimation.update((float) Math.hypot(getX() - xo, getZ() - zo));
        super.tick();
        if (hurtTime > 0) hurtTime--;
        for (MobEffectInstance i : new ArrayList<>(effects.values())) {
            if (isAlive() && !i.tick((ServerLevel) level(), this)) effects.remove(i.getEffect().value(), i);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putString("Health", Float.toString(health));
        if (!getMainHandItem().isEmpty()) out.putString("MainHand", getMainHandItem().getItem().getId().toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        // Sets health unclamped, while Minecraft clamps it through setHealth.
        in.getString("Health").ifPresent(s -> health = Float.parseFloat(s));
        in.getString("MainHand").ifPresent(s -> setItemSlot(EquipmentSlot.MAINHAND,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(s)))));
    }
}
