// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.core;

import net.minecraft.tags.TagKey;

/** A set of registry entries; a named one is a tag. */
public interface HolderSet<T> {
    record Named<T>(TagKey<T> key) implements HolderSet<T> {
    }
}
