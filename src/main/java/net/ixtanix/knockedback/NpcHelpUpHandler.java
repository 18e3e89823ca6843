/*
 * Lets an allowlisted nearby mob revive a knocked player, driven by the server tick. Each
 * end-of-tick pass walks KnockedManager's knocked players and cancels the attempt for any player
 * who is offline, fails the m_6084_ check, or is being carried, helped by a player or executed.
 * Otherwise it keeps or finds a helper, moves it toward the player, and counts down only while the
 * helper is within reach. ATTEMPTS holds the per-player state that isBeingHelped and cancelHelpUp
 * also read. At zero, complete clears the knocked state, heals the player and records the rescue,
 * and progress packets keep the player's display updated throughout.
 */
package net.ixtanix.knockedback;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.ixtanix.knockedback.config.Config;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "knockedback", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcHelpUpHandler {
    /**
     * Reach in blocks, compared as its square (5.0625) against m_20280_ at the distance check.
     */
    private static final double ASSIST_DISTANCE = 2.25D;
    /**
     * One attempt per knocked player UUID, holding the helper's UUID and the ticks left.
     */
    private static final Map<UUID, AssistAttempt> ATTEMPTS = new HashMap<>();

    private NpcHelpUpHandler() {}

    public static boolean isBeingHelped(UUID playerId) {
        return ATTEMPTS.containsKey(playerId);
    }

    /**
     * Removing the attempt first makes repeated calls harmless, since a second call finds nothing
     * and returns. The helper is found again by UUID and may be missing, and the display is reset
     * only when the player is still online.
     */
    public static void cancelHelpUp(UUID playerId) {
        AssistAttempt attempt = ATTEMPTS.remove(playerId);
        if (attempt == null) return;
        Mob helper = findMob(attempt.helperId);
        if (helper != null) helper.m_21573_().m_26573_();
        ServerPlayer player = NetworkHandlerHelper.getPlayerByUuid(ServerLifecycleHooks.getCurrentServer(), playerId);
        if (player != null) clearProgress(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !event.side.isServer()) return;
        if (!Config.COMMON.npcHelpUpEnabled.get()) {
            // Iterates a copy because cancelHelpUp removes entries from ATTEMPTS during the loop.
            for (UUID playerId : new HashSet<>(ATTEMPTS.keySet())) cancelHelpUp(playerId);
            return;
        }

        for (UUID playerId : KnockedManager.getKnockedUuids()) {
            ServerPlayer player = NetworkHandlerHelper.getPlayerByUuid(ServerLifecycleHooks.getCurrentServer(), playerId);
            // A carry, a player help-up or an execution takes priority, so any NPC attempt for
            // that player is dropped.
            if (player == null || !player.m_6084_()
                    || CarryManager.isBeingCarried(playerId)
                    || HelpUpHandler.isBeingHelped(playerId)
                    || PlayerExecutionHandler.isBeingPlayerExecuted(playerId)
                    || MobKillHandler.isBeingMobExecuted(playerId)) {
                cancelHelpUp(playerId);
                continue;
            }

            AssistAttempt attempt = ATTEMPTS.get(playerId);
            // A search runs only when no attempt exists. An existing attempt stays bound to its
            // helper, so if that helper turns invalid or threatened the attempt is cancelled and a
            // new search happens on the next tick.
            Mob helper = attempt == null ? findHelper(player) : findMob(attempt.helperId);
            if (!isValidHelper(helper, player) || hasThreats(player, helper)) {
                cancelHelpUp(playerId);
                continue;
            }

            if (attempt == null) {
                attempt = new AssistAttempt(helper.m_20148_(), Config.COMMON.npcHelpUpTime.get());
                ATTEMPTS.put(playerId, attempt);
            }

            // Out of reach, the helper is sent toward the player and the countdown restarts, so
            // progress builds up only during an unbroken stay in reach.
            if (helper.m_20280_(player) > ASSIST_DISTANCE * ASSIST_DISTANCE) {
                helper.m_21573_().m_5624_(player, 1.1D);
                attempt.timeLeft = Config.COMMON.npcHelpUpTime.get();
                continue;
            }

            helper.m_21573_().m_26573_();
            helper.m_21563_().m_24960_(player, 30.0F, 30.0F);
            // For example, with a configured time of 100 the rescue completes on the 100th
            // consecutive tick in reach.
            attempt.timeLeft--;
            sendProgress(player, attempt.timeLeft);
            if (attempt.timeLeft <= 0) complete(playerId, player, helper);
        }

        // Clears attempts for players who are no longer knocked, whom the loop above never visits.
        ATTEMPTS.keySet().removeIf(playerId -> !KnockedManager.getKnockedUuids().contains(playerId));
    }

    /**
     * The attempt is removed before the knocked state changes, so isBeingHelped already reports
     * false by then.
     */
    private static void complete(UUID playerId, ServerPlayer player, Mob helper) {
        ATTEMPTS.remove(playerId);
        helper.m_21573_().m_26573_();
        clearProgress(player);
        KnockedManager.removeKnockedState(player);
        player.m_5634_(Config.COMMON.npcHelpUpHealAmount.get().floatValue());
        KnockedbackAdvancements.recordNpcRescue(player, helper);
    }

    /**
     * Sends the remaining and total ticks, e.g. 40 of 100, tagged as HELP_UP.
     */
    private static void sendProgress(ServerPlayer player, int timeLeft) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ExecutionProgressPacket(
                timeLeft,
                Config.COMMON.npcHelpUpTime.get(),
                ExecutionProgressPacket.Action.HELP_UP,
                "",
                null));
    }

    /**
     * Sends an empty NONE progress to reset the player's display.
     */
    private static void clearProgress(ServerPlayer player) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ExecutionProgressPacket(
                0,
                1,
                ExecutionProgressPacket.Action.NONE,
                "",
                null));
    }

    /**
     * Searches a box grown by the configured range around the player and returns the nearest
     * valid, unthreatened mob by m_20280_, or null when there is none.
     */
    private static Mob findHelper(ServerPlayer player) {
        double range = Config.COMMON.npcHelpUpSearchRange.get();
        return player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(range),
                        mob -> isValidHelper(mob, player)).stream()
                .filter(mob -> !hasThreats(player, mob))
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    /**
     * Every helper must pass m_6084_, share the player's level and have its registry id string,
     * e.g. "minecraft:wolf", on the allowlist. Pets must pass both m_21824_ and m_21830_ for the
     * player. Villagers need m_35532_ above zero. Golems qualify when m_28876_ holds or their
     * m_5448_ is not the player. Any other mob qualifies when it is not a Monster and not
     * targeting the player.
     */
    private static boolean isValidHelper(Mob mob, ServerPlayer player) {
        if (mob == null || !mob.m_6084_() || mob.m_9236_() != player.m_9236_()) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (id == null || !Config.COMMON.npcHelpUpAllowlist.get().contains(id.toString())) return false;
        if (mob instanceof TamableAnimal pet) return pet.m_21824_() && pet.m_21830_(player);
        if (mob instanceof Villager villager) return villager.m_35532_(player) > 0;
        if (mob instanceof IronGolem golem) return golem.m_28876_() || golem.m_5448_() != player;
        return !(mob instanceof Monster) && mob.m_5448_() != player;
    }

    /**
     * A helper with a live m_5448_ counts as threatened. Otherwise, any other live Monster, or any
     * mob targeting the player or the helper, inside both bounding boxes grown by the threat range
     * counts as a threat.
     */
    private static boolean hasThreats(ServerPlayer player, Mob helper) {
        if (helper.m_5448_() != null && helper.m_5448_().m_6084_()) return true;
        double range = Config.COMMON.npcThreatRange.get();
        AABB area = player.m_20191_().m_82367_(helper.m_20191_()).m_82400_(range);
        return player.m_9236_().m_45976_(Mob.class, area).stream().anyMatch(mob ->
                mob.m_6084_() && mob != helper && (mob instanceof Monster
                        || mob.m_5448_() == player || mob.m_5448_() == helper));
    }

    /**
     * Checks each level and returns the first Mob with this UUID. It returns null when there is no
     * server or no match, which callers treat as an invalid helper.
     */
    private static Mob findMob(UUID id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(id) instanceof Mob mob) return mob;
        }
        return null;
    }

    /**
     * helperId stays fixed for the attempt's life, while timeLeft resets whenever the helper
     * leaves reach.
     */
    private static final class AssistAttempt {
        private final UUID helperId;
        private int timeLeft;

        private AssistAttempt(UUID helperId, int timeLeft) {
            this.helperId = helperId;
            this.timeLeft = timeLeft;
        }
    }
}
