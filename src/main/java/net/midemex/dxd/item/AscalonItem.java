package net.midemex.dxd.item;

import net.midemex.dxd.DxdMod;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Ascalon — holy sword. Deals bonus damage to undead and the Ender Dragon
 * and burns them with Holy Burn; right-click burns nearby enemies.
 */
public class AscalonItem extends Item {

    public AscalonItem(Properties properties) {
        super(properties);
    }

    @Override
    public float getAttackDamageBonus(Entity target, float damage,
                                      DamageSource source) {
        // The dragon is checked first and returns at once, so it gets the flat 10 and never also
        // the undead 4. A melee hit lands on one of its parts, so a part counts as the dragon.
        if (target instanceof EnderDragon || target instanceof EnderDragonPart) return 10.0f;
        // Matches the undead tag against the tags listed on the target's entity type.
        if (target.getType().getTags()
                .anyMatch(t -> t.equals(EntityTypeTags.UNDEAD))) return 4.0f;
        return 0.0f;
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);
        if (target.getType().getTags().anyMatch(t -> t.equals(EntityTypeTags.UNDEAD))
                || target instanceof EnderDragon) {
            // Holy Burn from a melee hit lasts 100 ticks (5 seconds) at amplifier 0, with the
            // attacker as its source.
            target.addEffect(new MobEffectInstance(DxdMod.HOLY_BURN, 100, 0), attacker);
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client only reports success; Power, effects and cooldown are handled on the server.
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;
        // Power is spent before targets are gathered, so a burst that hits nothing still costs 15
        // and starts the cooldown.
        if (!DxdMod.spend(player, 15)) return InteractionResult.FAIL;

        int hit = 0;
        for (LivingEntity target : Gear.targets(sl, player, 6)) {
            // The burst burns longer and harder than a hit: 160 ticks (8 seconds) at amplifier 1.
            target.addEffect(new MobEffectInstance(DxdMod.HOLY_BURN, 160, 1), player);
            hit++;
        }
        sl.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1, player.getZ(),
                40, 2.5, 0.6, 2.5, 0.05);
        Gear.sound(sl, player, SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6f);
        player.sendOverlayMessage(Component.translatable("message.midemex_dxd.holy_burst", hit));
        player.getCooldowns().addCooldown(stack, 80);
        return InteractionResult.SUCCESS;
    }
}
