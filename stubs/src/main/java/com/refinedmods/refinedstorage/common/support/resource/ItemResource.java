// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.support.resource;

import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item as a storage resource. */
public record ItemResource(Item item) implements PlatformResourceKey {
    public ItemStack toItemStack() {
        return new ItemStack(item);
    }

    @Override
    public ResourceType getResourceType() {
        return ResourceTypes.ITEM;
    }

    @Override
    public Collection<HolderSet.Named<?>> getTags() {
        // This is always empty here, while Refined Storage gives the item's tags.
        return List.of();
    }
}
