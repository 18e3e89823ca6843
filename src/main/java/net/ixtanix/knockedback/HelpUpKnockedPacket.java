/*
 * Carries one boolean from client to server: true asks the server to start a help-up for the
 * sending player, and false cancels every attempt in which the sender is the helper. The work is
 * queued onto the server thread, and the packet is marked handled straight away.
 */
package net.ixtanix.knockedback;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server packet that starts or cancels a help-up by the sending player.
 */
public class HelpUpKnockedPacket {
    private final boolean helping;

    public HelpUpKnockedPacket(boolean helping) {
        this.helping = helping;
    }

    public static void encode(HelpUpKnockedPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.helping);
    }

    public static HelpUpKnockedPacket decode(FriendlyByteBuf buf) {
        return new HelpUpKnockedPacket(buf.readBoolean());
    }

    public static void handle(HelpUpKnockedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer helper = ctx.get().getSender();
            // The sender is null when no player connection sent the packet, and the work is then
            // dropped.
            if (helper == null)
                return;

            if (msg.helping) {
                HelpUpHandler.startHelpUp(helper);
            } else {
                HelpUpHandler.cancelHelpUpByHelper(helper.m_20148_());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
