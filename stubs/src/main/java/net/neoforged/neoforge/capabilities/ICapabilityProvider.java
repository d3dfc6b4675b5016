// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.capabilities;

import org.jspecify.annotations.Nullable;

/** Gives a capability of an object in a context (for blocks, the side). */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable T getCapability(O object, C context);
}
