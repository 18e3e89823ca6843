// Stand-in for Forge's ForgeRegistries: only ENTITY_TYPES.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final EntityTypes ENTITY_TYPES = new EntityTypes();

    public static class EntityTypes {
        public ResourceLocation getKey(EntityType type) { return type.id; }
    }
}
