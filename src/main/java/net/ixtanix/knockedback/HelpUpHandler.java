/*
 * Tracks players reviving knocked-out players on the server, keyed by the knocked player's UUID,
 * with at most one helper and one tick countdown per knocked player. A client packet calls
 * startHelpUp, which picks the nearest eligible knocked player and records an attempt. Each server
 * tick, onServerTick counts every attempt down, sends both players progress, and then cancels,
 * completes or keeps it. While a player appears as a helper in any attempt, the player-tick and
 * attack handlers freeze that player and cancel their attacks. Cancelling removes the entry and
 * clears both progress bars, while completing also lifts the knocked state and heals.
 */
package net.ixtanix.knockedback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ixtanix.knockedback.config.Config;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Coordinates reviving a knocked-out player.
 *
 * The helper must stay within {@link #HELP_UP_RANGE} blocks of the knocked player.
 * The helper's movement and attacks are blocked, and a progress bar tracks the
 * configured help-up time. Once the timer ends, the knocked-out state is cleared
 * and health is restored.
 */
@Mod.EventBusSubscriber(modid = "knockedback", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HelpUpHandler {
    /**
     * Distance checks compare squared distance against this value squared, so 2.0 allows up to 4.0
     * in squared blocks.
     */
    public static final double HELP_UP_RANGE = 2.0;

    /** The time (in ticks) it takes to fully revive someone (from config). */
    public static int getHelpUpTime() {
        // Read on every call, so a config change affects the length of new attempts and the total
        // shown in progress packets, but not the countdown of attempts already running.
        return Config.COMMON.helpUpTime.get();
    }

    // Progress for each active help-up (knocked -> helper-state)
    private static final Map<UUID, HelpUpAttempt> helpUpAttempts = new HashMap<>();

    public static boolean isBeingHelped(UUID knockedId) {
        return helpUpAttempts.containsKey(knockedId);
    }

    public static boolean isHelping(UUID helperId) {
        // Linear scan of all attempts, run once per player per tick from onPlayerTick.
        return helpUpAttempts.values().stream().anyMatch(a -> a.helperId.equals(helperId));
    }

    /** Starts helping up the nearest eligible knocked player. */
    public static void startHelpUp(ServerPlayer helper) {
        // The checks run in order, and each failure ends the call with no entry added; only the
        // knocked-helper and carried-target cases send the helper a message.
        if (!Config.COMMON.helpUpEnabled.get()) return;
        if (KnockedManager.isKnocked(helper)) {
            helper.m_213846_(Component.m_237115_("message.knockedback.cannot_help_while_knocked"));
            return;
        }
        if (PlayerExecutionHandler.isExecuting(helper.m_20148_())) return;
        if (isHelping(helper.m_20148_())) return;   // already helping someone

        // Null when no knocked player within the inflated box passes the filters, in which case
        // the call ends with no message.
        Player target = findNearestKnocked(helper);
        if (target == null) return;

        UUID knockedId = target.m_20148_();

        // Can't help up a player who's being carried
        if (CarryManager.isBeingCarried(knockedId)) {
            helper.m_213846_(Component.m_237115_("message.knockedback.cannot_help_carried_player"));
            return;
        }

        if (helpUpAttempts.containsKey(knockedId)) return;   // already being helped by someone else

        // Can't help someone an NPC is already helping
        if (NpcHelpUpHandler.isBeingHelped(knockedId)) return;

        // The countdown starts at the configured help-up time read at this moment.
        helpUpAttempts.put(knockedId, new HelpUpAttempt(helper.m_20148_()));

        helper.m_213846_(Component.m_237110_("message.knockedback.help_up_started", target.m_5446_()));
        target.m_213846_(Component.m_237110_("message.knockedback.being_helped", helper.m_5446_()));
    }

    /** Cancels an active help-up and notifies both players. */
    public static void cancelHelpUp(UUID knockedId) {
        // Removing first makes the return value show whether an attempt existed, so a call for an
        // unknown UUID does nothing and sends no messages.
        HelpUpAttempt attempt = helpUpAttempts.remove(knockedId);
        if (attempt == null) return;

        // A player who has gone offline resolves to null and gets neither the message nor the
        // clear packet.
        ServerPlayer knocked = getPlayerByUuid(knockedId);
        if (knocked != null) {
            knocked.m_213846_(Component.m_237115_("message.knockedback.help_up_interrupted"));
            clearProgress(knocked);
        }
        ServerPlayer helper = getPlayerByUuid(attempt.helperId);
        if (helper != null) {
            helper.m_213846_(Component.m_237115_("message.knockedback.help_up_interrupted_helper"));
            clearProgress(helper);
        }
    }

    public static void cancelHelpUpByHelper(UUID helperId) {
        // The keys are collected into a list before cancelling, because cancelHelpUp removes from
        // the same map and removing while streaming its entry set would throw
        // ConcurrentModificationException.
        List<UUID> toCancel = helpUpAttempts.entrySet()
                .stream().filter(e -> e.getValue().helperId.equals(helperId)).map(Map.Entry::getKey).toList();
        for (UUID knockedId : toCancel) cancelHelpUp(knockedId);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server-side END phase runs, so the freeze applies once per tick after that
        // player's own update.
        if (!event.side.isServer() || event.phase != TickEvent.Phase.END)
            return;

        if (!(event.player instanceof ServerPlayer sp))
            return;

        if (!isHelping(sp.m_20148_()))
            return;

        // Freeze the helper in place; marking the motion sends it to the helper's own client
        sp.m_20334_(0.0, 0.0, 0.0);
        sp.f_19864_ = true;
        sp.m_6858_(false);
    }


    // Prevent helper from attacking while helping
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && isHelping(sp.m_20148_())) {
            event.setCanceled(true);
        }
    }

    // Getting hurt interrupts any help-up the player is giving
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer hurtPlayer) {
            // This cancels only attempts where the hurt player is the helper, so damage to a
            // knocked player who is being helped does not stop the revive here.
            cancelHelpUpByHelper(hurtPlayer.m_20148_());
        }
    }

    // Main timer logic
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !event.side.isServer())
            return;

        // Surviving attempts go into updated, and the live map is replaced with it at the end, so
        // cancelled and completed entries drop out without changing the map during iteration.
        Map<UUID, HelpUpAttempt> updated = new HashMap<>();
        List<UUID> toCancel = new ArrayList<>();
        List<UUID> toComplete = new ArrayList<>();

        for (var entry : helpUpAttempts.entrySet()) {
            UUID knockedId = entry.getKey();
            HelpUpAttempt attempt = entry.getValue();

            ServerPlayer knocked = getPlayerByUuid(knockedId);
            ServerPlayer helper = getPlayerByUuid(attempt.helperId);

            if (knocked == null || helper == null) {
                toCancel.add(knockedId);
                continue;
            }

            // The attempt ends if the target has already got up by other means or if the helper
            // has been knocked down.
            if (!KnockedManager.isKnocked(knocked) || KnockedManager.isKnocked(helper)) {
                toCancel.add(knockedId);
                continue;
            }

            // Cancel if target is picked up or being executed
            if (CarryManager.isBeingCarried(knockedId) ||
                    PlayerExecutionHandler.isBeingPlayerExecuted(knockedId) ||
                    MobKillHandler.isBeingMobExecuted(knockedId)) {
                toCancel.add(knockedId);
                continue;
            }

            // Cancel if out of range or dimension mismatch
            if (helper.m_9236_() != knocked.m_9236_() ||
                    helper.m_20280_(knocked) > HELP_UP_RANGE * HELP_UP_RANGE) {
                toCancel.add(knockedId);
                continue;
            }

            // Tick helping timer
            attempt.timeLeft--;

            // Progress packets
            sendProgress(helper, knocked, attempt.timeLeft);
            // The knocked player receives a packet naming themselves as the target.
            sendProgress(knocked, knocked, attempt.timeLeft); // victim sees own progress

            // Completed?
            if (attempt.timeLeft <= 0) {
                toComplete.add(knockedId);
            } else {
                updated.put(knockedId, attempt);
            }
        }

        // Cancel invalid
        for (UUID id : toCancel)
            cancelHelpUp(id);

        // Complete finished
        for (UUID id : toComplete) {
            // The live map still holds these entries because it is cleared only after both loops,
            // but a null check skips any already removed.
            HelpUpAttempt attempt = helpUpAttempts.get(id);
            if (attempt == null)
                continue;

            ServerPlayer knocked = getPlayerByUuid(id);
            ServerPlayer helper = getPlayerByUuid(attempt.helperId);

            if (knocked == null || helper == null) {
                cancelHelpUp(id);
                continue;
            }

            // Final safety: ensure they're still close
            if (helper.m_9236_() != knocked.m_9236_() ||
                    helper.m_20280_(knocked) > HELP_UP_RANGE * HELP_UP_RANGE) {
                cancelHelpUp(id);
                continue;
            }

            completeHelpUp(helper, knocked);
        }

        // Replacing the map here also discards completed entries and any entries cancelled above.
        helpUpAttempts.clear();
        helpUpAttempts.putAll(updated);
    }



    private static void completeHelpUp(ServerPlayer helper, ServerPlayer knocked) {
        helpUpAttempts.remove(knocked.m_20148_());

        // The knocked state is removed before healing, so the heal amount from config is added to
        // the health left after that removal.
        KnockedManager.removeKnockedState(knocked);
        knocked.m_5634_(Config.COMMON.helpUpHealAmount.get().floatValue());

        clearProgress(helper);
        clearProgress(knocked);
        KnockedbackAdvancements.recordHelpUp(helper);
        KnockedbackAdvancements.award(knocked, KnockedbackAdvancements.BE_HELPED_UP);

        helper.m_213846_(Component.m_237110_("message.knockedback.you_helped_up", knocked.m_5446_()));
        knocked.m_213846_(Component.m_237110_("message.knockedback.you_were_helped_up", helper.m_5446_()));
    }

    private static void sendProgress(ServerPlayer player, ServerPlayer target, int timeLeft) {
        // Each packet goes only to the given player and carries the remaining ticks, the
        // configured total and the target's display name.
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ExecutionProgressPacket(
                        timeLeft,
                        getHelpUpTime(),
                        ExecutionProgressPacket.Action.HELP_UP,
                        target.m_5446_().getString(),
                        null));
    }

    private static void clearProgress(ServerPlayer player) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ExecutionProgressPacket(0, 1, ExecutionProgressPacket.Action.NONE, null, null));
    }

    private static Player findNearestKnocked(ServerPlayer helper) {
        // The player's bounding box is grown by the range on every axis, and candidates are then
        // filtered and the one with the least squared distance is chosen.
        AABB searchBox = helper.m_20191_().m_82400_(HELP_UP_RANGE);
        return helper.m_20193_().m_45976_(Player.class, searchBox)
                .stream()
                .filter(p -> KnockedManager.isKnocked(p)
                        && !p.m_20148_().equals(helper.m_20148_())
                        && !CarryManager.isBeingCarried(p.m_20148_())
                        && !PlayerExecutionHandler.isBeingPlayerExecuted(p.m_20148_())
                        && !MobKillHandler.isBeingMobExecuted(p.m_20148_())
                        && !isBeingHelped(p.m_20148_()))
                .min(Comparator.comparingDouble(helper::m_20280_))
                .orElse(null);
    }

    private static ServerPlayer getPlayerByUuid(UUID uuid) {
        // Returns null for players who are not online, and every caller treats null as a reason to
        // cancel or to skip messaging.
        return NetworkHandlerHelper.getPlayerByUuid(ServerLifecycleHooks.getCurrentServer(), uuid);
    }

    /**
     * Holds the helper for one knocked player; helperId never changes, and timeLeft counts down by
     * one per server tick.
     */
    private static class HelpUpAttempt {
        private final UUID helperId;
        private int timeLeft;

        private HelpUpAttempt(UUID helperId) {
            this.helperId = helperId;
            this.timeLeft = getHelpUpTime();
        }
    }
}
