package net.ixtanix.knockedback;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class NetworkHandlerHelper {
    /** Null without a server or when the player is not online. */
    public static ServerPlayer getPlayerByUuid(MinecraftServer server, UUID uuid) {
        return server == null ? null : server.m_6846_().m_11259_(uuid);
    }
}
