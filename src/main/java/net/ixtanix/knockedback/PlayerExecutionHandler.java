package net.ixtanix.knockedback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Executions of knocked players by players belong to the larger program; this keeps those under way. */
public class PlayerExecutionHandler {
    // Executions under way (knocked -> executor)
    private static final Map<UUID, UUID> executions = new HashMap<>();

    public static boolean isExecuting(UUID executorId) {
        return executions.containsValue(executorId);
    }

    public static boolean isBeingPlayerExecuted(UUID knockedId) {
        return executions.containsKey(knockedId);
    }
}
