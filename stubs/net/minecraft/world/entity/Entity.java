// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

/**
 * Unlike Minecraft, constructing an entity adds it to its level, and every entity gets a fixed 0.6
 * by 1.8 box whatever its type.
 */
public class Entity {
    protected UUID uuid = UUID.randomUUID();
    protected final ServerLevel level;
    private final EntityType type;
    private final CompoundTag persistentData = new CompoundTag();
    public double x, y, z, dx, dy, dz;
    public boolean sprinting;
    /** hurtMarked: the motion is to be sent to the clients, the entity's own included. */
    public boolean f_19864_;
    public Entity vehicle;

    public Entity(EntityType type, ServerLevel level) {
        this.type = type;
        this.level = level;
        level.entities.add(this);
    }

    public UUID m_20148_() { return uuid; }
    public ServerLevel m_9236_() { return level; }
    public ServerLevel m_20193_() { return level; }
    public MinecraftServer m_20194_() { return level.server; }
    public EntityType m_6095_() { return type; }
    public Entity m_20202_() { return vehicle; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public double m_20280_(Entity other) {
        double ax = x - other.x, ay = y - other.y, az = z - other.z;
        return ax * ax + ay * ay + az * az;
    }

    public void m_20334_(double dx, double dy, double dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
}
