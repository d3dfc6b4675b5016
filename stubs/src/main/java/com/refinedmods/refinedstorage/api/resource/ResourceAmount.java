// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.resource;

/** A resource with an amount. */
public record ResourceAmount(ResourceKey resource, long amount) {
}
