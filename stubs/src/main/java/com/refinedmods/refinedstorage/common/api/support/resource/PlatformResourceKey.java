// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;

import net.minecraft.core.HolderSet;

/** A resource of the game: an item or a fluid. */
public interface PlatformResourceKey extends ResourceKey {
    ResourceType getResourceType();

    Collection<HolderSet.Named<?>> getTags();
}
