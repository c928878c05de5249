/*
 * Consumes one crystal on the server to add 50 to the player's Power through DxdMod, refusing when
 * Power is already 100 or more.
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
import net.minecraft.world.level.Level;

/**
 * Devil Power Crystal — consumed to grant 50 Power; refused while Power is
 * already at 100 or more.
 */
public class DevilCrystalItem extends Item {

    public DevilCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        // The gate only tests the current value, so a player at 90 reaches setPower with 140.
        if (DxdMod.getPower(player) >= 100) {
            player.sendOverlayMessage(Component.translatable("message.midemex_dxd.power_full"));
            return InteractionResult.FAIL;
        }
        // The stack shrinks only after the Power change, and only on this successful path.
        DxdMod.setPower(player, DxdMod.getPower(player) + 50);
        player.getItemInHand(hand).shrink(1);
        Gear.sound(sl, player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.7f);
        player.sendOverlayMessage(Component.translatable("message.midemex_dxd.power",
                DxdMod.getPower(player)));
        return InteractionResult.SUCCESS;
    }
}
