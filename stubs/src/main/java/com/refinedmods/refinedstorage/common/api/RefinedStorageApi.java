// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.common.RefinedStorageApiImpl;
import com.refinedmods.refinedstorage.common.api.storage.StorageType;
import com.refinedmods.refinedstorage.common.api.support.registry.PlatformRegistry;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceFactory;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Refined Storage's entry point for add-ons. */
public interface RefinedStorageApi {
    RefinedStorageApi INSTANCE = new RefinedStorageApiImpl();

    PlatformRegistry<StorageType> getStorageTypeRegistry();

    PlatformRegistry<ResourceType> getResourceTypeRegistry();

    ResourceFactory getItemResourceFactory();

    ResourceFactory getFluidResourceFactory();

    Set<ResourceFactory> getAlternativeResourceFactories();

    /** The pattern a stack carries, asked of the stack's pattern provider item. */
    Optional<Pattern> getPattern(ItemStack stack, Level level);
}
