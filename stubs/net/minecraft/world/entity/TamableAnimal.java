// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/**
 * Tamed here just means owner is set.
 */
public class TamableAnimal extends Mob {
    public UUID owner;

    public TamableAnimal(EntityType type, ServerLevel level) { super(type, level); }

    public boolean m_21824_() { return owner != null; }
    public boolean m_21830_(LivingEntity entity) { return entity.m_20148_().equals(owner); }
}
