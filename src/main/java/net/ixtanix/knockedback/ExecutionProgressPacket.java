/*
 * Carries a countdown from server to client: time left, total time, an action, and two names,
 * either of which may be null. encode and decode must keep the same field order: two ints, the
 * enum, then each name behind a presence flag. On arrival, handle queues the message for the main
 * thread, and only a client passes it on to KnockedBackClient.showProgress, which draws it on the
 * action bar.
 */
package net.ixtanix.knockedback;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client packet with the countdown of an action on a knocked player, for the action bar. */
public class ExecutionProgressPacket {
    public enum Action { HELP_UP, NONE }

    final int timeLeft;
    final int totalTime;
    final Action action;
    final String targetName;
    final String executorName;

    public ExecutionProgressPacket(int timeLeft, int totalTime, Action action, String targetName, String executorName) {
        this.timeLeft = timeLeft;
        this.totalTime = totalTime;
        this.action = action;
        this.targetName = targetName;
        this.executorName = executorName;
    }

    public static void encode(ExecutionProgressPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.timeLeft);
        buf.writeInt(msg.totalTime);
        buf.m_130068_(msg.action);
        writeNullable(buf, msg.targetName);
        writeNullable(buf, msg.executorName);
    }

    public static ExecutionProgressPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first int read becomes timeLeft and the
        // second totalTime, matching encode.
        return new ExecutionProgressPacket(buf.readInt(), buf.readInt(), buf.m_130066_(Action.class),
                readNullable(buf), readNullable(buf));
    }

    // Only a client shows progress, so a dedicated server never loads the client classes.
    public static void handle(ExecutionProgressPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs through enqueueWork on the game thread rather than the network thread,
        // and the packet is marked handled straight away.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> KnockedBackClient.showProgress(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static void writeNullable(FriendlyByteBuf buf, String value) {
        // The flag is written first, so a null name costs one boolean and comes back as null from
        // readNullable instead of an empty string.
        buf.writeBoolean(value != null);
        if (value != null)
            buf.m_130070_(value);
    }

    private static String readNullable(FriendlyByteBuf buf) {
        return buf.readBoolean() ? buf.m_130277_() : null;
    }
}
