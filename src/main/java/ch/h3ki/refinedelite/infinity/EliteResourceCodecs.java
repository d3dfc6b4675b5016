/*
 * Serialises Refined Storage resource keys of any registered type, and values built on them, for
 * saved data and network buffers. Each resource is written as its resource type's registry id
 * followed by that type's own data, so decoding looks up the type before reading the rest. The
 * amount, slot-ingredient and storage-contents codecs all reuse the two base codecs, which live in
 * a nested holder that Java initialises on first access.
 */
package ch.h3ki.refinedelite.infinity;

import ch.h3ki.refinedelite.pattern.SlotIngredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.storage.StorageContents;
import com.refinedmods.refinedstorage.common.api.storage.StorageType;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * Codecs for an arbitrary platform resource, dispatched on its registered resource type.
 */
public final class EliteResourceCodecs {
    private EliteResourceCodecs() {
    }

    public static Codec<PlatformResourceKey> codec() {
        // Touching Holder here is what builds both base codecs.
        return Holder.CODEC;
    }

    public static StreamCodec<RegistryFriendlyByteBuf, PlatformResourceKey> streamCodec() {
        return Holder.STREAM_CODEC;
    }

    public static Codec<ResourceAmount> amountCodec() {
        // The getter casts the stored resource to PlatformResourceKey, so encoding an amount whose
        // resource is any other key type fails with ClassCastException.
        return RecordCodecBuilder.create(instance -> instance.group(
            codec().fieldOf("resource").forGetter(amount -> (PlatformResourceKey) amount.resource()),
            Codec.LONG.fieldOf("amount").forGetter(ResourceAmount::amount)
        ).apply(instance, (resource, amount) -> new ResourceAmount(resource, amount)));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, ResourceAmount> amountStreamCodec() {
        // Network form: the resource goes through the type-dispatching stream codec, then the
        // amount as a VarLong. The same cast applies.
        return StreamCodec.composite(
            streamCodec(), amount -> (PlatformResourceKey) amount.resource(),
            ByteBufCodecs.VAR_LONG, ResourceAmount::amount,
            (resource, amount) -> new ResourceAmount(resource, amount)
        );
    }

    /** {@code targetSlot} rides as slot + 1; {@code targetSide} rides as {@code 0} for null, otherwise ordinal + 1. */
    public static StreamCodec<RegistryFriendlyByteBuf, SlotIngredient> slotIngredientStreamCodec() {
        // Example: a targetSlot of -1 is sent as 0 and read back as -1. A side of DOWN (ordinal 0)
        // is sent as 1 and a null side as 0. On decode, 0 or anything past the six directions,
        // such as 7, gives a null side instead of an index error.
        return StreamCodec.composite(
            streamCodec(), SlotIngredient::resource,
            ByteBufCodecs.VAR_LONG, SlotIngredient::amount,
            ByteBufCodecs.VAR_INT, ingredient -> ingredient.targetSlot() + 1,
            ByteBufCodecs.VAR_INT, ingredient -> ingredient.targetSide() == null ? 0 : ingredient.targetSide().ordinal() + 1,
            (resource, amount, slotPlusOne, sidePlusOne) -> new SlotIngredient(
                resource,
                amount,
                slotPlusOne - 1,
                sidePlusOne <= 0 || sidePlusOne > Direction.values().length ? null : Direction.values()[sidePlusOne - 1]
            )
        );
    }

    /**
     * Storage contents for an infinity cell. Only the first stored resource is written; on decode it comes back
     * with a fixed amount and no capacity.
     */
    public static MapCodec<StorageContents> storageContentsCodec(final StorageType type) {
        // Writing drops every stored resource after the first, drops its amount, and leaves out a
        // first resource that is not a PlatformResourceKey. Contents that are empty or unusable
        // write no resource key and decode to an empty stored list.
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
            codec().optionalFieldOf("resource").forGetter(contents -> contents.stored().stream()
                .findFirst()
                .map(StorageContents.Stored::resource)
                .filter(PlatformResourceKey.class::isInstance)
                .map(PlatformResourceKey.class::cast))
        ).apply(instance, resource -> new StorageContents(
            type,
            Optional.empty(),
            resource
                .map(key -> new StorageContents.Stored(key, InfinityStorage.REPORTED_AMOUNT, Optional.empty()))
                .map(List::of)
                .orElseGet(List::of)
        )));
    }

    /**
     * Built lazily, on first use of the codecs rather than when the outer class is loaded.
     */
    private static final class Holder {
        /**
         * Writes the resource type's registry id under the dispatch key "type", with the fields of
         * that type's map codec beside it.
         */
        private static final Codec<PlatformResourceKey> CODEC = RefinedStorageApi.INSTANCE.getResourceTypeRegistry()
            .codec()
            .dispatch(PlatformResourceKey::getResourceType, ResourceType::getMapCodec);

        private static final StreamCodec<RegistryFriendlyByteBuf, PlatformResourceKey> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public PlatformResourceKey decode(final RegistryFriendlyByteBuf buf) {
                    // The type id comes first because it selects which codec reads the remaining
                    // bytes. An id with no registered type throws IllegalStateException instead of
                    // misreading the buffer.
                    final Identifier id = Identifier.STREAM_CODEC.decode(buf);
                    final ResourceType type = RefinedStorageApi.INSTANCE.getResourceTypeRegistry()
                        .get(id)
                        .orElseThrow(() -> new IllegalStateException("Unknown resource type: " + id));
                    return type.getStreamCodec().decode(buf);
                }

                @Override
                public void encode(final RegistryFriendlyByteBuf buf, final PlatformResourceKey resource) {
                    // Mirrors decode, writing the id and then the resource payload. A type missing
                    // from the registry throws before any byte is written.
                    final ResourceType type = resource.getResourceType();
                    final Identifier id = RefinedStorageApi.INSTANCE.getResourceTypeRegistry()
                        .getId(type)
                        .orElseThrow(() -> new IllegalStateException("Unregistered resource type"));
                    Identifier.STREAM_CODEC.encode(buf, id);
                    type.getStreamCodec().encode(buf, resource);
                }
            };
    }
}
