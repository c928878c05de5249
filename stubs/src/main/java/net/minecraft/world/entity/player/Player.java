// Stand-in for Minecraft's player: inventory, item cooldowns and messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft's player also gets attack speed, luck and interaction ranges.
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public Component getName() { return Component.literal("Player"); }

    public Inventory getInventory() { return inventory; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public void sendOverlayMessage(Component message) { level().print("[overlay] " + message.getString()); }

    public void sendSystemMessage(Component message) { level().print("[chat] " + message.getString()); }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
