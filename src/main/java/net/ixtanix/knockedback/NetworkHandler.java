/*
 * Builds the mod's single SimpleChannel and registers its two message types with consecutive ids.
 */
package net.ixtanix.knockedback;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides must report version "1". The equals checks refuse a peer with any other version
     * string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("knockedback", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids follow registration order: 0 for HelpUpKnockedPacket and 1 for
        // ExecutionProgressPacket. Client and server must register in this same order.
        int id = 0;
        // Client -> server
        CHANNEL.registerMessage(id++, HelpUpKnockedPacket.class,
                HelpUpKnockedPacket::encode, HelpUpKnockedPacket::decode, HelpUpKnockedPacket::handle);
        // Server -> client
        CHANNEL.registerMessage(id++, ExecutionProgressPacket.class,
                ExecutionProgressPacket::encode, ExecutionProgressPacket::decode, ExecutionProgressPacket::handle);
    }
}
