// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.support.resource;

import com.mojang.serialization.MapCodec;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** The item and fluid resource types: a resource is saved and synced as its registry id. */
public final class ResourceTypes {
    /**
     * Here an item is saved and synced by its registry id alone, while Refined Storage's item
     * resource also writes the item's data components.
     */
    public static final ResourceType ITEM = of(BuiltInRegistries.ITEM, "item", ItemResource::new, ItemResource::item);
    public static final ResourceType FLUID = of(BuiltInRegistries.FLUID, "fluid", FluidResource::new, FluidResource::fluid);

    private ResourceTypes() {
    }

    private static <T, R extends PlatformResourceKey> ResourceType of(Registry<T> registry, String field,
                                                                      Function<T, R> wrap, Function<R, T> unwrap) {
        MapCodec<R> mapCodec = registry.byNameCodec().fieldOf(field).xmap(wrap, unwrap);
        StreamCodec<RegistryFriendlyByteBuf, PlatformResourceKey> streamCodec = StreamCodec.of(
            (buf, resource) -> Identifier.STREAM_CODEC.encode(buf, registry.getKey(unwrap.apply(castTo(resource)))),
            buf -> wrap.apply(registry.getValue(Identifier.STREAM_CODEC.decode(buf))));
        return new ResourceType() {
            @Override
            public MapCodec<? extends PlatformResourceKey> getMapCodec() {
                return mapCodec;
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, PlatformResourceKey> getStreamCodec() {
                return streamCodec;
            }

            @Override
            public String toString() {
                return field;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <R> R castTo(PlatformResourceKey resource) {
        return (R) resource;
    }
}
