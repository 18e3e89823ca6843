// Stand-in for Minecraft's EntityType: only its registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

/**
 * Only six types, each holding nothing but its id.
 */
public final class EntityType {
    public static final EntityType PLAYER = of("player"), WOLF = of("wolf"), PARROT = of("parrot"),
            VILLAGER = of("villager"), IRON_GOLEM = of("iron_golem"), ZOMBIE = of("zombie");

    public final ResourceLocation id;

    private EntityType(ResourceLocation id) { this.id = id; }

    private static EntityType of(String path) { return new EntityType(ResourceLocation.fromNamespaceAndPath("minecraft", path)); }
}
