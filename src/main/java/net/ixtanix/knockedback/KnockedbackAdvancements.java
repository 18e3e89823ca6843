/*
 * Grants the mod's advancements to server players and keeps per-player counters that unlock tiered
 * advancements. Each record method awards the base advancement, adds one to a named counter
 * through increment, then passes the new count to awardAt once per tier threshold. All counters
 * live in one compound inside the player's persistent data, so copyCounts can move them to a
 * replacement player object in a single step. award grants a single fixed criterion and quietly
 * does nothing when the server or the advancement cannot be found.
 */
package net.ixtanix.knockedback;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class KnockedbackAdvancements {
    /**
     * award grants only this criterion name, so it has to match the criterion in each advancement
     * definition.
     */
    private static final String CRITERION = "triggered";
    /**
     * Key of the single compound that holds every counter, with sub-keys such as "knocked",
     * "executions", "help_ups" and "carries".
     */
    private static final String DATA_KEY = "knockedback.advancement_counts";

    public static final ResourceLocation KNOCKED = ResourceLocation.fromNamespaceAndPath("knockedback", "knocked");
    public static final ResourceLocation KNOCKED_10 = ResourceLocation.fromNamespaceAndPath("knockedback", "knocked_10");
    public static final ResourceLocation KNOCKED_50 = ResourceLocation.fromNamespaceAndPath("knockedback", "knocked_50");
    public static final ResourceLocation EXECUTE_PLAYER = ResourceLocation.fromNamespaceAndPath("knockedback", "execute_player");
    public static final ResourceLocation EXECUTE_PLAYER_10 = ResourceLocation.fromNamespaceAndPath("knockedback", "execute_player_10");
    public static final ResourceLocation EXECUTE_PLAYER_100 = ResourceLocation.fromNamespaceAndPath("knockedback", "execute_player_100");
    public static final ResourceLocation HELP_UP = ResourceLocation.fromNamespaceAndPath("knockedback", "help_up");
    public static final ResourceLocation HELP_UP_10 = ResourceLocation.fromNamespaceAndPath("knockedback", "help_up_10");
    public static final ResourceLocation HELP_UP_50 = ResourceLocation.fromNamespaceAndPath("knockedback", "help_up_50");
    public static final ResourceLocation BE_HELPED_UP = ResourceLocation.fromNamespaceAndPath("knockedback", "be_helped_up");
    public static final ResourceLocation CARRY_PLAYER = ResourceLocation.fromNamespaceAndPath("knockedback", "carry_player");
    public static final ResourceLocation CARRY_PLAYER_10 = ResourceLocation.fromNamespaceAndPath("knockedback", "carry_player_10");
    public static final ResourceLocation CARRY_PLAYER_50 = ResourceLocation.fromNamespaceAndPath("knockedback", "carry_player_50");
    public static final ResourceLocation NPC_RESCUE = ResourceLocation.fromNamespaceAndPath("knockedback", "npc_rescue");
    public static final ResourceLocation PET_RESCUE = ResourceLocation.fromNamespaceAndPath("knockedback", "pet_rescue");
    public static final ResourceLocation VILLAGER_RESCUE = ResourceLocation.fromNamespaceAndPath("knockedback", "villager_rescue");
    public static final ResourceLocation GOLEM_RESCUE = ResourceLocation.fromNamespaceAndPath("knockedback", "golem_rescue");

    /**
     * Returns without effect when the server lookup yields null or the id resolves to no
     * advancement, so callers pass ids without checking them first.
     */
    public static void award(ServerPlayer player, ResourceLocation advancementId) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        Advancement advancement = server.m_129889_().m_136041_(advancementId);
        if (advancement == null) return;
        player.m_8960_().m_135988_(advancement, CRITERION);
    }

    /**
     * Thresholds use >=, so every call past a tier asks for that award again. For example, the
     * 10th knock gives count 10 and grants KNOCKED_10, and the 50th also grants KNOCKED_50.
     */
    public static void recordKnocked(ServerPlayer player) {
        award(player, KNOCKED);
        int count = increment(player, "knocked");
        awardAt(player, count, 10, KNOCKED_10);
        awardAt(player, count, 50, KNOCKED_50);
    }

    /**
     * Same pattern as recordKnocked, but the top tier is 100 instead of 50.
     */
    public static void recordExecution(ServerPlayer player) {
        award(player, EXECUTE_PLAYER);
        int count = increment(player, "executions");
        awardAt(player, count, 10, EXECUTE_PLAYER_10);
        awardAt(player, count, 100, EXECUTE_PLAYER_100);
    }

    public static void recordHelpUp(ServerPlayer player) {
        award(player, HELP_UP);
        int count = increment(player, "help_ups");
        awardAt(player, count, 10, HELP_UP_10);
        awardAt(player, count, 50, HELP_UP_50);
    }

    public static void recordCarry(ServerPlayer player) {
        award(player, CARRY_PLAYER);
        int count = increment(player, "carries");
        awardAt(player, count, 10, CARRY_PLAYER_10);
        awardAt(player, count, 50, CARRY_PLAYER_50);
    }

    /**
     * The generic rescue award is always granted, plus at most one type-specific award. A helper
     * of any other type earns only the generic award.
     */
    public static void recordNpcRescue(ServerPlayer player, Mob helper) {
        award(player, NPC_RESCUE);
        if (helper instanceof TamableAnimal) {
            award(player, PET_RESCUE);
        } else if (helper instanceof Villager) {
            award(player, VILLAGER_RESCUE);
        } else if (helper instanceof IronGolem) {
            award(player, GOLEM_RESCUE);
        }
    }

    /**
     * count is the value increment has just returned, so a tier is reached on the call that brings
     * the counter up to the threshold.
     */
    private static void awardAt(ServerPlayer player, int count, int threshold, ResourceLocation advancementId) {
        if (count >= threshold) {
            award(player, advancementId);
        }
    }

    /**
     * Adds one to the stored value under key and returns the new total, which the record methods
     * compare with their thresholds.
     */
    private static int increment(ServerPlayer player, String key) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag counts = persistentData.m_128469_(DATA_KEY);
        int count = counts.m_128451_(key) + 1;
        counts.m_128405_(key, count);
        // Writes the compound back under DATA_KEY so the updated counter ends up stored in the
        // persistent data.
        persistentData.m_128365_(DATA_KEY, counts);
        return count;
    }

    /**
     * Writes nothing when the original has no counters, which leaves any counters already on the
     * replacement in place.
     */
    public static void copyCounts(Player original, Player replacement) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.m_128441_(DATA_KEY)) {
            replacement.getPersistentData().m_128365_(DATA_KEY, originalData.m_128469_(DATA_KEY).m_6426_());
        }
    }
}
