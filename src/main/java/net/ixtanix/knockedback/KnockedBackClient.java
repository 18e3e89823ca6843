/*
 * On the client, the END phase of each tick compares the help-up key with the previous tick. Only
 * on a change does it send a HelpUpKnockedPacket, so the server sees one press and one release
 * rather than a stream of them. Progress from the server arrives in showProgress, which writes the
 * action bar. The nested ModEvents class registers the key on the mod bus.
 */
package net.ixtanix.knockedback;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The help-up key (H) and the progress display. */
@Mod.EventBusSubscriber(modid = "knockedback", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KnockedBackClient {
    /**
     * 72 is the GLFW key code for H.
     */
    public static final KeyMapping HELP_UP_KEY =
            new KeyMapping("key.knockedback.help_up", 72, "key.categories.knockedback");

    /**
     * Key state from the previous tick. It starts false, so a key that is already held sends one
     * press on the first tick.
     */
    private static boolean wasDown;

    // Pressing starts a help-up with the nearest knocked player, releasing cancels it.
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only one of the two phases is used, so at most one packet goes out per tick, and nothing
        // is sent while f_91074_ is null.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null)
            return;

        boolean down = HELP_UP_KEY.m_90857_();
        if (down == wasDown)
            return;

        wasDown = down;
        NetworkHandler.CHANNEL.sendToServer(new HelpUpKnockedPacket(down));
    }

    /** NONE clears the action bar; other actions show their label and how far the countdown has run. */
    static void showProgress(ExecutionProgressPacket msg) {
        if (msg.action == ExecutionProgressPacket.Action.NONE) {
            Minecraft.m_91087_().f_91065_.m_93063_(Component.m_237119_(), false);
            return;
        }

        // Multiplying before dividing keeps integer precision. For example, totalTime 100 and
        // timeLeft 75 give 100*25/100 = 25.
        int percent = 100 * (msg.totalTime - msg.timeLeft) / msg.totalTime;
        // The label key comes from the lowercased action name, so HELP_UP reads
        // progress.knockedback.help_up, with percent and targetName as its two arguments.
        Minecraft.m_91087_().f_91065_.m_93063_(Component.m_237110_("progress.knockedback." + msg.action.name().toLowerCase(Locale.ROOT),
                percent, msg.targetName), false);
    }

    @Mod.EventBusSubscriber(modid = "knockedback", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(HELP_UP_KEY);
        }
    }
}
