// Stand-in for Minecraft's DamageType, named by tags only here.
package net.minecraft.world.damagesource;

public final class DamageType {}
