// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.fml.ModLoader;

/**
 * Every living entity has 20 max health here, whatever its type; healing posts no LivingHealEvent,
 * unlike Forge.
 */
public class LivingEntity extends Entity {
    private float health = 20.0F;

    public LivingEntity(EntityType type, ServerLevel level) { super(type, level); }

    public boolean m_6084_() { return health > 0; }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, 20.0F)); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }

    /** Posts LivingHurtEvent, then at 0 health LivingDeathEvent: the entity stays dead unless that is canceled. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0 || ModLoader.FORGE.post(new LivingHurtEvent(this))) return false;
        m_21153_(health - amount);
        if (health <= 0 && !ModLoader.FORGE.post(new LivingDeathEvent(this, source))) health = 0;
        return true;
    }
}
