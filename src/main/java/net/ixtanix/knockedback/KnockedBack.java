/*
 * When Forge constructs the mod, it registers the COMMON config spec and then the channel's two
 * messages from NetworkHandler.
 */
package net.ixtanix.knockedback;

import net.ixtanix.knockedback.config.Config;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/** The mod's start; Forge registers the @Mod.EventBusSubscriber handlers itself. */
@Mod("knockedback")
public class KnockedBack {
    public KnockedBack() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
        NetworkHandler.register();
    }
}
