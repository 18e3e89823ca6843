/*
 * Looks up the player with this UUID on the current server and returns whether that player's
 * m_20202_ result is a Player; an absent server or offline player gives false.
 */
package net.ixtanix.knockedback;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class CarryManager {
    /** A player is carried while riding another player. */
    public static boolean isBeingCarried(UUID playerId) {
        ServerPlayer player = NetworkHandlerHelper.getPlayerByUuid(ServerLifecycleHooks.getCurrentServer(), playerId);
        return player != null && player.m_20202_() instanceof Player;
    }
}
