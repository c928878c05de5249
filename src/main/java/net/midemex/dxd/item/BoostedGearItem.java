/*
 * Handles right-click on the server only: a plain use adds one Boost level, and a sneaking use
 * spends the stored Boost as an area blast and clears it. The Boost level lives on the player as
 * an effect, read through Gear.boostLevel and written through Gear.setBoost, so the level is
 * shared with the other items that use Gear. Each branch checks the cooldown and its own limit
 * first, then gates on DxdMod.spend, and applies the item cooldown only after a successful action.
 */
package net.midemex.dxd.item;

import net.midemex.dxd.DxdMod;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Boosted Gear — the Sacred Gear's core mode. Right-click to stack the
 * Boost effect; sneak + right-click to detonate the accumulated boost as
 * an explosion, consuming it.
 */
public class BoostedGearItem extends Item {

    public BoostedGearItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client the call reports success with no side effects; all state changes happen on
        // the server.
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        int boost = Gear.boostLevel(player);
        if (player.isShiftKeyDown()) {
            // Detonate stored boost.
            if (boost <= 0) {
                player.sendOverlayMessage(Component.translatable("message.midemex_dxd.need_boost"));
                return InteractionResult.FAIL;
            }
            if (!DxdMod.spend(player, 20)) return InteractionResult.FAIL;
            // Both values scale with the stored level, e.g. boost 5 gives radius 3 + 3 = 6.0 and
            // damage 4 + 10 = 14.0.
            double radius = 3.0 + boost * 0.6;
            float damage = 4.0f + boost * 2.0f;
            DamageSource src = sl.damageSources().playerAttack(player);
            for (LivingEntity target : Gear.targets(sl, player, radius)) {
                target.hurtServer(sl, src, damage);
                // Y is zeroed before normalizing so the push is horizontal even when the target
                // stands higher or lower.
                Vec3 away = target.position().subtract(player.position())
                        .multiply(1, 0, 1).normalize();
                // Knockback strength also scales, e.g. 0.4 + 5 * 0.12 = 1.0 at boost 5.
                target.knockback(0.4 + boost * 0.12, -away.x, -away.z, src,
                        1.0f);
            }
            sl.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY() + 1,
                    player.getZ(), 3 + boost, radius * 0.3, 0.4, radius * 0.3, 0.0);
            sl.sendParticles(DxdMod.BOOST_SPARK.get(), player.getX(), player.getY() + 1,
                    player.getZ(), 20 + boost * 6, radius * 0.4, 0.6, radius * 0.4, 0.05);
            Gear.sound(sl, player, SoundEvents.DRAGON_FIREBALL_EXPLODE, 0.9f);
            // Clearing after the damage loop means the whole stored level is used for this blast
            // and must be rebuilt afterwards.
            Gear.setBoost(player, 0);
            player.sendOverlayMessage(Component.translatable(
                    "message.midemex_dxd.explosion", boost));
            player.getCooldowns().addCooldown(stack, 40);
            return InteractionResult.SUCCESS;
        }

        // Stack one boost level.
        if (boost >= Gear.MAX_BOOST) {
            player.sendOverlayMessage(Component.translatable("message.midemex_dxd.max_boost"));
            return InteractionResult.FAIL;
        }
        if (!DxdMod.spend(player, 10)) return InteractionResult.FAIL;
        Gear.setBoost(player, boost + 1);
        // Pitch rises by 0.1 per level already held, from 0.8 at level 0 to 1.7 at level 9.
        Gear.sound(sl, player, SoundEvents.BEACON_POWER_SELECT, 0.8f + 0.1f * boost);
        player.sendOverlayMessage(Component.translatable("message.midemex_dxd.boost",
                boost + 1, DxdMod.getPower(player)));
        player.getCooldowns().addCooldown(stack, 10);
        return InteractionResult.SUCCESS;
    }
}
