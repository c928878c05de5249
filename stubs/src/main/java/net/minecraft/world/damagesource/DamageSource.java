// Stand-in for Minecraft's damage source: its kind, the direct cause and the attacker.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity directEntity, Entity attacker) {
    public Entity getEntity() { return attacker; }
}
