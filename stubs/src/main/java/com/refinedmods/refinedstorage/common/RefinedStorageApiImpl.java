// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.autocrafting.PatternProviderItem;
import com.refinedmods.refinedstorage.common.api.storage.StorageType;
import com.refinedmods.refinedstorage.common.api.support.registry.PlatformRegistry;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceFactory;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import com.refinedmods.refinedstorage.common.support.resource.ResourceTypes;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The API's implementation: the item and fluid resource types are registered from the start. */
public final class RefinedStorageApiImpl implements RefinedStorageApi {
    private static final long BUCKET_AMOUNT = 1000;

    private final PlatformRegistry<StorageType> storageTypes = new PlatformRegistry<>();
    private final PlatformRegistry<ResourceType> resourceTypes = new PlatformRegistry<>();

    public RefinedStorageApiImpl() {
        resourceTypes.register(Identifier.fromNamespaceAndPath("refinedstorage", "item"), ResourceTypes.ITEM);
        resourceTypes.register(Identifier.fromNamespaceAndPath("refinedstorage", "fluid"), ResourceTypes.FLUID);
    }

    @Override
    public PlatformRegistry<StorageType> getStorageTypeRegistry() {
        return storageTypes;
    }

    @Override
    public PlatformRegistry<ResourceType> getResourceTypeRegistry() {
        return resourceTypes;
    }

    @Override
    public ResourceFactory getItemResourceFactory() {
        // Only the stack's item and count are kept here, whereas Refined Storage's item resource
        // also keeps the stack's data components.
        return stack -> stack.isEmpty()
            ? Optional.empty()
            : Optional.of(new ResourceAmount(new ItemResource(stack.getItem()), stack.getCount()));
    }

    /** A filled bucket gives its fluid, a bucket's worth. */
    @Override
    public ResourceFactory getFluidResourceFactory() {
        // Here only a BucketItem is read, as its item's fluid at a fixed 1000, while Refined
        // Storage asks the platform for the fluid held by any fluid container.
        return stack -> stack.getItem() instanceof BucketItem bucket
            ? Optional.of(new ResourceAmount(new FluidResource(bucket.getContent()), BUCKET_AMOUNT))
            : Optional.empty();
    }

    @Override
    public Set<ResourceFactory> getAlternativeResourceFactories() {
        // This stub always returns an empty set and has no way to add to it, unlike Refined
        // Storage, where add-ons register alternative factories that this set then holds.
        return Set.of();
    }

    @Override
    public Optional<Pattern> getPattern(ItemStack stack, Level level) {
        return stack.getItem() instanceof PatternProviderItem provider ? provider.getPattern(stack, level) : Optional.empty();
    }
}
