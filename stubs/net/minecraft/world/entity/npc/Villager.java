// Stand-in for Minecraft's Villager.
package net.minecraft.world.entity.npc;

import java.util.*;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.server.level.ServerLevel;

public class Villager extends Mob {
    public final Map<UUID, Integer> reputation = new HashMap<>();

    public Villager(ServerLevel level) { super(EntityType.VILLAGER, level); }

    /**
     * Plain map reputation, 0 for unknown players.
     */
    public int m_35532_(Player player) { return reputation.getOrDefault(player.m_20148_(), 0); }
}
