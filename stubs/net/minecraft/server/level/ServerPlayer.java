// Stand-in for Minecraft's ServerPlayer: it keeps the messages and packets it was sent, to be read.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    public final List<Object> received = new ArrayList<>();
    private PlayerAdvancements advancements = new PlayerAdvancements();

    /** Joins the level's server. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        level.server.m_6846_().players.add(this);
    }

    @Override
    public void m_213846_(Component message) { messages.add(message); }
    public PlayerAdvancements m_8960_() { return advancements; }

    /** A new ServerPlayer with the same UUID and advancements takes this one's place; PlayerEvent.Clone tells of it. */
    public ServerPlayer respawn() {
        level.entities.remove(this);
        level.server.m_6846_().players.remove(this);
        ServerPlayer clone = new ServerPlayer(level, name);
        clone.uuid = uuid;
        clone.advancements = advancements;
        ModLoader.FORGE.post(new PlayerEvent.Clone(clone, this));
        return clone;
    }

    public static class PlayerAdvancements {
        private final Map<ResourceLocation, Set<String>> awarded = new HashMap<>();

        /** Awards a criterion that the advancement has; true when it was not awarded before. */
        public boolean m_135988_(Advancement advancement, String criterion) {
            return advancement.criteria().contains(criterion)
                    && awarded.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
        }

        public boolean isAwarded(ResourceLocation id) { return awarded.containsKey(id); }
    }
}
