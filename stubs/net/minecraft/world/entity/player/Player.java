// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.ModLoader;

public abstract class Player extends LivingEntity {
    public final String name;

    public Player(ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public abstract void m_213846_(Component message);
    public Component m_5446_() { return Component.m_237113_(name); }

    /** Hurts the target only if AttackEntityEvent is not canceled. */
    public void attack(LivingEntity target) {
        // Always deals a flat 1 damage, unlike Minecraft's attribute-based attack.
        if (!ModLoader.FORGE.post(new AttackEntityEvent(this))) target.m_6469_(new DamageSource("minecraft:player_attack"), 1.0F);
    }
}
