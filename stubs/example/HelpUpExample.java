// The host's part, played by the stand-in: it starts the server and client with the mod loaded, knocks
// Bob down and holds the help-up key on Alice's client until the help-up ends.
package example;

import net.ixtanix.knockedback.*;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class HelpUpExample {
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer alice = new ServerPlayer(server.overworld, "Alice"), bob = new ServerPlayer(server.overworld, "Bob");
        bob.setPos(1, 0, 0);
        Minecraft client = new Minecraft(alice);
        bob.m_6469_(new DamageSource("minecraft:generic"), 100.0F);
        client.keyMappings.get("key.knockedback.help_up").down = true;
        for (int tick = 0; ; tick++) {
            for (ServerPlayer player : new ServerPlayer[] {alice, bob}) {
                player.messages.forEach(message -> System.out.println("  " + player.name + " was told " + message));
                player.messages.clear();
            }
            System.out.printf("tick %3d  Alice's action bar [%s]  Bob: health %.1f, knocked %s%n",
                    tick, client.f_91065_.overlay, bob.m_21223_(), KnockedManager.isKnocked(bob));
            if (tick > 0 && !HelpUpHandler.isBeingHelped(bob.m_20148_())) return;
            client.tick();
            server.tick();
        }
    }
}
