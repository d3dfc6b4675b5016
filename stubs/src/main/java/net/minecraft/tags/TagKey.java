// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The id of a tag in a registry. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
}
