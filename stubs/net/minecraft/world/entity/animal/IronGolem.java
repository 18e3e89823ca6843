// Stand-in for Minecraft's IronGolem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.server.level.ServerLevel;

public class IronGolem extends Mob {
    public boolean playerCreated;

    public IronGolem(ServerLevel level) { super(EntityType.IRON_GOLEM, level); }

    public boolean m_28876_() { return playerCreated; }
}
