// Stand-in for Minecraft's marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
