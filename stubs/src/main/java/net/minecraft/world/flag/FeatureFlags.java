// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.flag;

import java.util.Set;

/** The enabled feature flags. */
public final class FeatureFlags {
    /**
     * Plain names here, not the game's FeatureFlagSet.
     */
    public static final Set<String> DEFAULT_FLAGS = Set.of("vanilla");

    private FeatureFlags() {
    }
}
