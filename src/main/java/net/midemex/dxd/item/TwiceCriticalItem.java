/*
 * Doubles the player's Boost level on the server, reading and writing it through Gear so it
 * combines with BoostedGearItem's stacking and blast. It refuses when there is no Boost or the
 * level is already at the maximum, and only then gates on DxdMod.spend for 30. A successful use
 * starts a 100-tick cooldown.
 */
package net.midemex.dxd.item;

import net.midemex.dxd.DxdMod;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Dragon's Twice Critical — doubles the current Boost level, up to the maximum. */
public class TwiceCriticalItem extends Item {

    public TwiceCriticalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        int boost = Gear.boostLevel(player);
        if (boost <= 0) {
            player.sendOverlayMessage(Component.translatable("message.midemex_dxd.need_boost"));
            return InteractionResult.FAIL;
        }
        // Refusing at the cap before DxdMod.spend keeps the player from paying for a use that
        // would change nothing.
        if (boost >= Gear.MAX_BOOST) {
            player.sendOverlayMessage(Component.translatable("message.midemex_dxd.max_boost"));
            return InteractionResult.FAIL;
        }
        if (!DxdMod.spend(player, 30)) return InteractionResult.FAIL;

        // The result is capped, e.g. 3 becomes 6, while 6 becomes min(10, 12) = 10.
        int next = Math.min(Gear.MAX_BOOST, boost * 2);
        Gear.setBoost(player, next);
        sl.sendParticles(DxdMod.BOOST_SPARK.get(), player.getX(), player.getY() + 1,
                player.getZ(), 30, 0.5, 0.8, 0.5, 0.06);
        Gear.sound(sl, player, SoundEvents.BEACON_ACTIVATE, 1.2f);
        // The message reports both the old and the new level.
        player.sendOverlayMessage(Component.translatable(
                "message.midemex_dxd.twice_critical", boost, next));
        player.getCooldowns().addCooldown(stack, 100);
        return InteractionResult.SUCCESS;
    }
}
