package net.ixtanix.knockedback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Executions of knocked players by mobs belong to the larger program; this keeps those under way. */
public class MobKillHandler {
    // Executions under way (knocked -> executing mob)
    private static final Map<UUID, UUID> executions = new HashMap<>();

    public static boolean isBeingMobExecuted(UUID knockedId) {
        return executions.containsKey(knockedId);
    }
}
