// Stand-in for Minecraft's client: its local player, action bar, key mappings and ticks.
package net.minecraft.client;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;
    public final Player f_91074_;
    public final Gui f_91065_ = new Gui();
    public final Map<String, KeyMapping> keyMappings = new HashMap<>();

    /** Starts the client of the local player and registers the key mappings. */
    public Minecraft(Player player) {
        f_91074_ = player;
        instance = this;
        ModLoader.MOD.post(new RegisterKeyMappingsEvent(keyMappings));
    }

    public static Minecraft m_91087_() { return instance; }

    public void tick() {
        for (TickEvent.Phase phase : TickEvent.Phase.values()) ModLoader.FORGE.post(new TickEvent.ClientTickEvent(phase));
    }

    public static class Gui {
        public Component overlay;

        public void m_93063_(Component message, boolean animate) { overlay = message; }
    }
}
