// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.core;

/** Lookups of registered things. */
public interface HolderLookup {
    /** The lookups of every registry, handed to saving. */
    interface Provider {
    }
}
