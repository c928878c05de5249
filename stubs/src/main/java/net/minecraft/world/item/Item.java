// Stand-in for Minecraft's item: id, properties, weapon damage and the use / hit hooks.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Identifier getId() { return properties.id.location(); }

    public Component getName() { return Component.translatable("item." + getId().getNamespace() + "." + getId().getPath()); }

    public int getMaxStackSize() { return properties.maxStackSize; }

    /** The weapon's own damage: material bonus plus the sword damage. */
    public float getAttackDamage() { return properties.attackDamage; }

    protected EntityType<?> getSpawnEggType() { return properties.spawnEgg; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    public float getAttackDamageBonus(Entity target, float damage, DamageSource source) { return 0f; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    @Override
    public String toString() { return getId().toString(); }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private float attackDamage;
        private EntityType<?> spawnEgg;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        /**
         * Rarity is dropped here; Minecraft stores it on the item's components.
         */
        public Properties rarity(Rarity rarity) { return this; }

        /**
         * Fire resistance is dropped here; Minecraft lets the dropped item survive fire and lava.
         */
        public Properties fireResistant() { return this; }

        /**
         * speed is ignored; Minecraft's sword properties also set attack speed, durability and the
         * tool rules.
         */
        public Properties sword(ToolMaterial material, float damage, float speed) {
            attackDamage = material.attackDamageBonus() + damage;
            return stacksTo(1);
        }

        public Properties spawnEgg(EntityType<?> type) {
            spawnEgg = type;
            return this;
        }
    }
}
