// Stand-in for Minecraft's Registries: registry ids.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceLocation f_268580_ = ResourceLocation.fromNamespaceAndPath("minecraft", "damage_type");
}
