// Stand-in for Minecraft's Mob with its PathNavigation and LookControl.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends LivingEntity {
    public LivingEntity target;
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();

    public Mob(EntityType type, ServerLevel level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }

    /** Walks the mob toward where it was sent, a step a tick, up to a block short of it. */
    public class PathNavigation {
        private Entity goal;
        private double speed;

        public boolean m_5624_(Entity goal, double speed) {
            this.goal = goal;
            this.speed = speed;
            return true;
        }

        public void m_26573_() { goal = null; }

        public void tick() {
            if (goal == null) return;
            double distance = Math.sqrt(m_20280_(goal)), step = Math.min(0.25 * speed, distance - 1) / distance;
            if (step > 0) setPos(x + (goal.x - x) * step, y + (goal.y - y) * step, z + (goal.z - z) * step);
        }
    }

    /** Turns no head: the stand-in draws nothing. */
    public static class LookControl {
        public void m_24960_(Entity entity, float maxYaw, float maxPitch) {}
    }
}
