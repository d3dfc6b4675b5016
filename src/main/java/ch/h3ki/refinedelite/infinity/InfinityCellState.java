/*
 * Records which resource an infinity cell is set to hold and whether it voids inserts, as an
 * immutable value with copy-on-change helpers and codecs for saved data and the network.
 */
package ch.h3ki.refinedelite.infinity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * State of an infinity cell: the configured resource, if any, and whether inserts are voided.
 */
public record InfinityCellState(Optional<PlatformResourceKey> resource, boolean voidInserts) {
    /**
     * The codec's default for a missing void_inserts key is also true, so data with neither key
     * decodes equal to BLANK.
     */
    public static final InfinityCellState BLANK = new InfinityCellState(Optional.empty(), true);

    public static Codec<InfinityCellState> codec() {
        return RecordCodecBuilder.create(instance -> instance.group(
            EliteResourceCodecs.codec().optionalFieldOf("resource").forGetter(InfinityCellState::resource),
            Codec.BOOL.optionalFieldOf("void_inserts", true).forGetter(InfinityCellState::voidInserts)
        ).apply(instance, InfinityCellState::new));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, InfinityCellState> streamCodec() {
        // Writes a presence flag, then the resource when present, then the void flag. Unlike the
        // saved-data codec, no field is optional here.
        return StreamCodec.composite(
            ByteBufCodecs.optional(EliteResourceCodecs.streamCodec()), InfinityCellState::resource,
            ByteBufCodecs.BOOL, InfinityCellState::voidInserts,
            InfinityCellState::new
        );
    }

    public boolean isConfigured() {
        return resource.isPresent();
    }

    /**
     * Replaces any previous resource and keeps the current void setting.
     */
    public InfinityCellState withResource(final PlatformResourceKey newResource) {
        return new InfinityCellState(Optional.of(newResource), voidInserts);
    }

    /**
     * Keeps the configured resource, including an empty one.
     */
    public InfinityCellState withVoidInserts(final boolean newVoidInserts) {
        return new InfinityCellState(resource, newVoidInserts);
    }
}
