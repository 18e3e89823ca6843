/*
 * Defines the mod's common settings with Forge's config builder. The static block builds the
 * Common holder and its spec in one call, so every value in COMMON is backed by COMMON_SPEC, which
 * KnockedBack registers. The settings cover player help-ups and mob help-ups: whether each is on,
 * how long it takes, how much it heals, and how far mobs search and watch for threats.
 */
package net.ixtanix.knockedback.config;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;

public class Config {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = pair.getLeft();
        COMMON_SPEC = pair.getRight();
    }

    /** Times are in ticks, heal amounts in health points, ranges in blocks. */
    public static class Common {
        public final ConfigValue<Boolean> helpUpEnabled;
        public final ConfigValue<Integer> helpUpTime;
        public final ConfigValue<Double> helpUpHealAmount;
        public final ConfigValue<Boolean> npcHelpUpEnabled;
        public final ConfigValue<Integer> npcHelpUpTime;
        public final ConfigValue<Double> npcHelpUpHealAmount;
        public final ConfigValue<Double> npcHelpUpSearchRange;
        public final ConfigValue<Double> npcThreatRange;
        /** Entity ids of the mobs that may help a knocked player up. */
        public final ConfigValue<List<? extends String>> npcHelpUpAllowlist;

        Common(ForgeConfigSpec.Builder builder) {
            helpUpEnabled = builder.define("helpUpEnabled", true);
            // A value outside 1 to 72000 in the file is corrected by Forge to the default of 100
            // ticks, which is five seconds at 20 ticks per second.
            helpUpTime = builder.defineInRange("helpUpTime", 100, 1, 72000);
            // This is added to the 1 health a knocked player keeps, so the default ends a help-up
            // at 1 + 4 = 5 health.
            helpUpHealAmount = builder.defineInRange("helpUpHealAmount", 4.0, 0.0, 1024.0);
            npcHelpUpEnabled = builder.define("npcHelpUpEnabled", true);
            npcHelpUpTime = builder.defineInRange("npcHelpUpTime", 100, 1, 72000);
            npcHelpUpHealAmount = builder.defineInRange("npcHelpUpHealAmount", 4.0, 0.0, 1024.0);
            npcHelpUpSearchRange = builder.defineInRange("npcHelpUpSearchRange", 16.0, 1.0, 64.0);
            // Zero is allowed here, unlike npcHelpUpSearchRange, whose minimum is 1.
            npcThreatRange = builder.defineInRange("npcThreatRange", 8.0, 0.0, 64.0);
            // Each element must be a String. The default holds four vanilla entity ids.
            npcHelpUpAllowlist = builder.defineList("npcHelpUpAllowlist",
                    List.of("minecraft:wolf", "minecraft:cat", "minecraft:villager", "minecraft:iron_golem"),
                    id -> id instanceof String);
        }
    }
}
