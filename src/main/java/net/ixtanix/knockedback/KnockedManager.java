package net.ixtanix.knockedback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Keeps who is knocked down: a player who would die is knocked down instead, at 1 health. */
@Mod.EventBusSubscriber(modid = "knockedback", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class KnockedManager {
    private static final Set<UUID> knocked = new HashSet<>();

    public static boolean isKnocked(Player player) {
        return knocked.contains(player.m_20148_());
    }

    /** A copy, so that callers may remove knocked state while they loop over it. */
    public static Set<UUID> getKnockedUuids() {
        return new HashSet<>(knocked);
    }

    public static void removeKnockedState(ServerPlayer player) {
        knocked.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        // A knocked player's death, whose state is cleared here, or a bypassing one goes through.
        if (knocked.remove(player.m_20148_()) || event.getSource().m_269533_(KnockedBackDamageTags.BYPASS_KNOCKDOWN))
            return;

        event.setCanceled(true);
        player.m_21153_(1.0F);
        knocked.add(player.m_20148_());
        KnockedbackAdvancements.recordKnocked(player);
    }

    // The advancement counts live in persistent data, which a respawn does not keep.
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        KnockedbackAdvancements.copyCounts(event.getOriginal(), event.getEntity());
    }
}
