// Stand-in for Minecraft's Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.server.level.ServerLevel;

public class Monster extends Mob {
    /**
     * Always typed as zombie.
     */
    public Monster(ServerLevel level) { super(EntityType.ZOMBIE, level); }
}
