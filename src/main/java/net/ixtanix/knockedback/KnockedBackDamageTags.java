/*
 * Declares the damage-type tag key knockedback:bypass_knockdown, whose members come from data
 * files rather than code. The private constructor means the class is only a holder for this
 * constant.
 */
package net.ixtanix.knockedback;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public final class KnockedBackDamageTags {

    public static final TagKey<DamageType> BYPASS_KNOCKDOWN =
            TagKey.m_203882_(
                    Registries.f_268580_,
                    ResourceLocation.fromNamespaceAndPath(
                            "knockedback",
                            "bypass_knockdown"
                    )
            );

    private KnockedBackDamageTags() {}
}
