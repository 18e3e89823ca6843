// Stand-in for Forge's SimpleChannel: each message is encoded and decoded within this process.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Register index is ignored and codecs are keyed by message class, so a second registration of a
 * class replaces the first; handlers run at once on the sender's thread.
 */
public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Codec<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Codec<>(encoder, decoder, handler));
    }

    /** From the local client's player to the server. */
    public <M> void sendToServer(M message) {
        deliver(message, ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_()), null);
    }

    /** The player keeps the message; the local client's player also handles it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, null, target.player()); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, ServerPlayer receiver) {
        Codec<M> codec = (Codec<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder().accept(message, buf);
        M decoded = codec.decoder().apply(buf);
        Minecraft client = Minecraft.m_91087_();
        if (receiver != null) receiver.received.add(decoded);
        if (sender != null || client != null && client.f_91074_.m_20148_().equals(receiver.m_20148_())) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            codec.handler().accept(decoded, () -> context);
        }
    }
}
