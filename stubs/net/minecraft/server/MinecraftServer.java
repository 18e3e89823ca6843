// Stand-in for Minecraft's MinecraftServer: one level, a player list, advancements from data files, and ticks.
package net.minecraft.server;

import java.util.*;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final AdvancementManager advancements = new AdvancementManager();

    /** Starts as the current server. */
    public MinecraftServer() { ServerLifecycleHooks.currentServer = this; }

    public List<ServerLevel> m_129785_() { return List.of(overworld); }
    public PlayerList m_6846_() { return playerList; }
    public AdvancementManager m_129889_() { return advancements; }

    /** ServerTickEvent START, each player's PlayerTickEvent START and END, each mob's step, then ServerTickEvent END. */
    public void tick() {
        ModLoader.FORGE.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : List.copyOf(playerList.players))
            for (TickEvent.Phase phase : TickEvent.Phase.values()) ModLoader.FORGE.post(new TickEvent.PlayerTickEvent(phase, player));
        for (Entity entity : List.copyOf(overworld.entities))
            if (entity instanceof Mob mob) mob.m_21573_().tick();
        ModLoader.FORGE.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public static class PlayerList {
        public final List<ServerPlayer> players = new ArrayList<>();

        public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    }

    public static class AdvancementManager {
        /** Reads data/NAMESPACE/advancements/PATH.json from the class path; null when there is none. */
        public Advancement m_136041_(ResourceLocation id) {
            JsonObject json = id.readData("advancements");
            return json == null ? null : new Advancement(id, json.getAsJsonObject("criteria").keySet());
        }
    }
}
