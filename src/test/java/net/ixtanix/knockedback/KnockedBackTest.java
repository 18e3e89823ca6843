/*
 * Runs the mod end to end against in-memory server and client classes. Before each test, start
 * builds a fresh server with a helper at the origin, a second player one block away, and a client
 * for the helper, then drives client and server ticks together. Results are read from the players'
 * recorded messages, received packets, health and awarded advancements. Tests that turn a config
 * value off turn it back on, because COMMON is shared by every test.
 */
package net.ixtanix.knockedback;

import static net.ixtanix.knockedback.KnockedbackAdvancements.*;
import static net.ixtanix.knockedback.config.Config.COMMON;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

class KnockedBackTest {
    static {
        // Loads the mods for the client side once for the class, before any test builds a server.
        ModLoader.load(Dist.CLIENT);
    }

    MinecraftServer server;
    ServerPlayer helper, knocked;
    Minecraft client;

    @BeforeEach
    void start() {
        // A new server becomes the current server, so the mod's lookups through
        // ServerLifecycleHooks see this one.
        server = new MinecraftServer();
        helper = new ServerPlayer(server.overworld, "Helper");
        knocked = new ServerPlayer(server.overworld, "Knocked");
        knocked.setPos(1, 0, 0);
        client = new Minecraft(helper);
        // wasDown in KnockedBackClient is static and outlives a test. Releasing the key and
        // ticking once sets it back to false, sending a release if an earlier test left it
        // pressed.
        key(false);
        tick(1);
    }

    void key(boolean down) { client.keyMappings.get("key.knockedback.help_up").down = down; }

    /**
     * Each round ticks the client before the server.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tick();
        }
    }

    /**
     * A single 100-point generic hit is the lethal blow these tests use. On a player who is
     * already knocked, it kills.
     */
    static void hit(ServerPlayer player) { player.m_6469_(new DamageSource("minecraft:generic"), 100.0F); }

    static boolean told(ServerPlayer player, String key) {
        return player.messages.stream().anyMatch(message -> message.key.equals("message.knockedback." + key));
    }

    static boolean progressCleared(ServerPlayer player) {
        // Only the newest received packet is checked, and it must be an ExecutionProgressPacket or
        // the cast throws.
        return ((ExecutionProgressPacket) player.received.get(player.received.size() - 1)).action == ExecutionProgressPacket.Action.NONE;
    }

    TamableAnimal wolfOf(ServerPlayer owner) {
        TamableAnimal wolf = new TamableAnimal(EntityType.WOLF, server.overworld);
        // The owner's UUID is what makes the wolf count as that player's pet for mob help-ups.
        wolf.owner = owner.m_20148_();
        return wolf;
    }

    @Test
    void lethalDamageKnocksDownButTheVoidKills() {
        hit(knocked);
        assertTrue(KnockedManager.isKnocked(knocked) && knocked.m_8960_().isAwarded(KNOCKED));
        assertEquals(1.0F, knocked.m_21223_());

        // Void damage must kill outright: afterwards the helper is neither alive nor knocked.
        helper.m_6469_(new DamageSource("minecraft:out_of_world"), 100.0F);
        assertFalse(helper.m_6084_() || KnockedManager.isKnocked(helper));
    }

    @Test
    void heldKeyHelpsAKnockedPlayerUp() {
        hit(knocked);
        key(true);
        // One tick with the key down sends the press, and both players must then have been told
        // the help-up started.
        tick(1);
        assertTrue(told(helper, "help_up_started") && told(knocked, "being_helped"));
        // Moving, sprinting and attacking during a help-up must not break it. After a tick, dx is
        // 0, sprinting is off, and the target is still knocked.
        helper.m_20334_(1, 0, 0);
        helper.m_6858_(true);
        helper.attack(knocked);
        tick(1);
        assertTrue(helper.dx == 0 && !helper.sprinting && KnockedManager.isKnocked(knocked));

        // Two ticks have run since the press. helpUpTime - 3 more make helpUpTime - 1, which is 99
        // with the default, one progress packet per tick to each player, and the next tick
        // completes the help-up.
        tick(COMMON.helpUpTime.get() - 3);
        assertEquals(COMMON.helpUpTime.get() - 1, helper.received.size());
        assertEquals(COMMON.helpUpTime.get() - 1, knocked.received.size());
        assertTrue(KnockedManager.isKnocked(knocked));
        tick(1);
        assertFalse(KnockedManager.isKnocked(knocked));
        // Health ends at the 1 left by the knockdown plus helpUpHealAmount, which is 5.0 with the
        // default 4.0.
        assertEquals(1.0 + COMMON.helpUpHealAmount.get(), knocked.m_21223_(), 1e-6);
        assertTrue(knocked.m_8960_().isAwarded(BE_HELPED_UP) && helper.m_8960_().isAwarded(HELP_UP));
        assertTrue(told(helper, "you_helped_up") && told(knocked, "you_were_helped_up"));
    }

    @Test
    void releasingTheKeyBeingHurtOrWalkingAwayInterrupts() {
        // Each interruption gets a fresh world from start(). The three are releasing the key, a
        // 1-damage hit on the helper, and moving the helper to x=4, three blocks from the target.
        for (Runnable interruption : List.<Runnable>of(() -> key(false),
                () -> helper.m_6469_(new DamageSource("minecraft:generic"), 1.0F), () -> helper.setPos(4, 0, 0))) {
            start();
            hit(knocked);
            key(true);
            tick(10);
            interruption.run();
            tick(1);
            assertFalse(HelpUpHandler.isBeingHelped(knocked.m_20148_()));
            assertTrue(told(helper, "help_up_interrupted_helper") && told(knocked, "help_up_interrupted"));
            assertTrue(progressCleared(helper) && progressCleared(knocked));
        }
    }

    @Test
    void tamedWolfWalksOverAndHelpsItsOwnerUp() {
        // The wolf starts five blocks from its owner, inside the default 16-block search range.
        // Its walk is expected to make the help-up last longer than npcHelpUpTime, but by no more
        // than 30 ticks.
        wolfOf(knocked).setPos(6, 0, 0);
        hit(knocked);
        tick(COMMON.npcHelpUpTime.get());
        assertTrue(KnockedManager.isKnocked(knocked));
        tick(30);
        assertFalse(KnockedManager.isKnocked(knocked));
        assertEquals(1.0 + COMMON.npcHelpUpHealAmount.get(), knocked.m_21223_(), 1e-6);
        assertTrue(knocked.m_8960_().isAwarded(NPC_RESCUE) && knocked.m_8960_().isAwarded(PET_RESCUE));
    }

    @Test
    void tenthKnockdownGrantsKnocked10AndCountsSurviveRespawns() {
        ServerPlayer player = knocked;
        // Nine rounds follow. The first hit knocks the player down, the second kills the knocked
        // player, and respawn swaps in a clone with the same UUID, so the knockdown count must
        // survive each Clone.
        for (int i = 1; i < 10; i++) {
            hit(player);
            hit(player);
            assertFalse(player.m_6084_());
            player = player.respawn();
        }
        assertFalse(player.m_8960_().isAwarded(KNOCKED_10));
        // The tenth knockdown, on the ninth clone, must award KNOCKED_10.
        hit(player);
        assertTrue(player.m_8960_().isAwarded(KNOCKED_10));
    }

    @Test
    void actionBarFillsAndIsCleared() {
        hit(knocked);
        key(true);
        tick(25);
        // With the default helpUpTime of 100, 25 ticks give 100*25/100 = 25 percent, shown with
        // the target's name.
        assertArrayEquals(new Object[] {25, "Knocked"}, client.f_91065_.overlay.args);
        tick(75);
        // Once the help-up ends, the NONE packet leaves the empty Component on the bar.
        assertEquals("", client.f_91065_.overlay.getString());
    }

    @Test
    void helpUpIsRefused() {
        // The four refusals are a knocked helper, a target whose vehicle is a Player, a target
        // whose own wolf has had a tick to start helping, and help-ups turned off.
        assertRefused(() -> hit(helper));
        assertRefused(() -> knocked.vehicle = new ServerPlayer(server.overworld, "Carrier"));
        assertRefused(() -> {
            wolfOf(knocked);
            tick(1);
        });
        assertRefused(() -> COMMON.helpUpEnabled.set(false));
        COMMON.helpUpEnabled.set(true);
    }

    /**
     * Each scene runs after the knockdown and before the press. A refusal means the knocked player
     * is never told being_helped.
     */
    void assertRefused(Runnable scene) {
        start();
        hit(knocked);
        scene.run();
        key(true);
        tick(1);
        assertFalse(told(knocked, "being_helped"));
    }

    @Test
    void onlyAllowedFriendlyMobsWithNoThreatNearbyHelp() {
        // Five scenes that must start no mob help-up: a pet parrot, which is off the default
        // allowlist; a wolf owned by the helper; a villager; an iron golem targeting the knocked
        // player; and the player's own wolf with a monster five blocks from the player, inside the
        // default 8-block threat range.
        assertNoNpcHelp(() -> new TamableAnimal(EntityType.PARROT, server.overworld).owner = knocked.m_20148_());
        assertNoNpcHelp(() -> wolfOf(helper));
        assertNoNpcHelp(() -> new Villager(server.overworld));
        assertNoNpcHelp(() -> new IronGolem(server.overworld).target = knocked);
        assertNoNpcHelp(() -> {
            wolfOf(knocked);
            new Monster(server.overworld).setPos(6, 0, 0);
        });
    }

    void assertNoNpcHelp(Runnable scene) {
        start();
        hit(knocked);
        scene.run();
        tick(1);
        assertFalse(NpcHelpUpHandler.isBeingHelped(knocked.m_20148_()));
    }

    @Test
    void npcTimerRestartsWhenTheHelperLeavesRangeAndStopsWhenDisabled() {
        TamableAnimal wolf = wolfOf(knocked);
        hit(knocked);
        // After 60 ticks the wolf moves to x=4. Sixty more ticks make 120, past the default
        // npcHelpUpTime of 100, yet the player must still be knocked and still being helped, so
        // the timer must have started over.
        tick(60);
        wolf.setPos(4, 0, 0);
        tick(60);
        assertTrue(KnockedManager.isKnocked(knocked) && NpcHelpUpHandler.isBeingHelped(knocked.m_20148_()));

        // One tick with mob help-ups off must drop the help-up and clear the player's progress.
        // The setting is restored before the asserts so that a failure leaves other tests
        // unaffected.
        COMMON.npcHelpUpEnabled.set(false);
        tick(1);
        COMMON.npcHelpUpEnabled.set(true);
        assertFalse(NpcHelpUpHandler.isBeingHelped(knocked.m_20148_()));
        assertTrue(progressCleared(knocked));
    }
}
