// Stand-in for Minecraft's tool materials: the attack damage each adds.
package net.minecraft.world.item;

public record ToolMaterial(float attackDamageBonus) {
    public static final ToolMaterial IRON = new ToolMaterial(2);
    public static final ToolMaterial DIAMOND = new ToolMaterial(3);
}
