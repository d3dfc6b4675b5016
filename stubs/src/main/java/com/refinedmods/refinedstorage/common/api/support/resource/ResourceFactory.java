// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** Reads a resource and amount out of a stack, where it has one. */
@FunctionalInterface
public interface ResourceFactory {
    Optional<ResourceAmount> create(ItemStack stack);
}
