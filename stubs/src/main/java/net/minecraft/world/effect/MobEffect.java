// Stand-in for Minecraft's status effect: its attribute modifiers and its periodic tick.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Drops the category and color, unlike Minecraft, which keeps them; only attribute modifiers are
 * stored.
 */
public class MobEffect {
    /** A modifier whose amount the effect scales by amplifier + 1. */
    public record Modifier(Holder<Attribute> attribute, AttributeModifier modifier) {}

    private final List<Modifier> modifiers = new ArrayList<>();

    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, new AttributeModifier(id, amount, operation)));
        return this;
    }

    public List<Modifier> getModifiers() { return modifiers; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }
}
