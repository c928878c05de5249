// Stand-in for Minecraft's command source: the player who runs the command, their permission level and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * The broadcast flag is ignored here, whereas Minecraft uses it to decide whether to also tell
     * other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { player.level().print(message.get().getString()); }

    public void sendFailure(Component message) { player.level().print("error: " + message.getString()); }
}
