/*
 * Adds the Divide effect through stackDivide, either on each melee hit or on every enemy within 8
 * blocks on right-click. Each application lasts 300 ticks and raises the amplifier by one, up to
 * 3. The right-click path checks the item cooldown, gates on DxdMod.spend, then reports how many
 * targets it reached and starts a 60-tick cooldown.
 */
package net.midemex.dxd.item;

import net.midemex.dxd.DxdMod;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Divine Dividing — stacks the Divide effect on enemies it hits; right-click
 * divides all nearby enemies at once.
 */
public class DivineDividingItem extends Item {

    public DivineDividingItem(Properties properties) {
        super(properties);
    }

    /** Applies Divide one amplifier deeper than before, capped at amplifier 3. */
    static void stackDivide(LivingEntity target, LivingEntity source) {
        var cur = target.getEffect(DxdMod.DIVIDE);
        // No effect gives amplifier 0; amplifier 2 becomes 3; amplifier 3 stays 3. Each call also
        // resets the duration to 300.
        int amp = cur == null ? 0 : Math.min(cur.getAmplifier() + 1, 3);
        target.addEffect(new MobEffectInstance(DxdMod.DIVIDE, 300, amp), source);
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);
        // Melee stacking has no hostility filter, so any hit entity gains Divide, unlike the
        // right-click path, which uses Gear.targets.
        stackDivide(target, attacker);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;
        if (!DxdMod.spend(player, 20)) return InteractionResult.FAIL;

        int hit = 0;
        // The count covers only entities passing Gear.targets, and it is shown in the overlay
        // message.
        for (LivingEntity target : Gear.targets(sl, player, 8)) {
            stackDivide(target, player);
            hit++;
        }
        sl.sendParticles(DxdMod.DIVIDE_SPARK.get(), player.getX(), player.getY() + 1,
                player.getZ(), 40, 3.0, 0.8, 3.0, 0.03);
        Gear.sound(sl, player, SoundEvents.ENCHANTMENT_TABLE_USE, 0.6f);
        player.sendOverlayMessage(Component.translatable("message.midemex_dxd.divide", hit));
        player.getCooldowns().addCooldown(stack, 60);
        return InteractionResult.SUCCESS;
    }
}
