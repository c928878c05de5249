// Stand-in for Minecraft's spawn egg: use spawns its type in front of the player.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
        Entity e = getSpawnEggType().create(level);
        double yaw = Math.toRadians(player.getYRot());
        // Two blocks along the facing yaw; Minecraft's egg spawns at the aimed block or fluid,
        // else passes.
        e.teleportTo(player.getX() - Math.sin(yaw) * 2, player.getY(), player.getZ() + Math.cos(yaw) * 2);
        if (e instanceof Mob m) m.finalizeSpawn(sl, new DifficultyInstance(), EntitySpawnReason.SPAWN_ITEM_USE, null);
        sl.addFreshEntity(e);
        return InteractionResult.SUCCESS;
    }
}
