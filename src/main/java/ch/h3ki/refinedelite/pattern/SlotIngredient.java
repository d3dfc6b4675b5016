package ch.h3ki.refinedelite.pattern;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.refinedmods.refinedstorage.api.autocrafting.Ingredient;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * One stack a pattern needs, with an optional target slot and an optional target side.
 *
 * <p>{@code targetSlot == -1} means any slot; a non-negative value pins it to that slot. A null
 * {@code targetSide} means no particular side.
 */
public record SlotIngredient(PlatformResourceKey resource, long amount, int targetSlot, @Nullable Direction targetSide) {
    /** Sentinel for "no specific slot". */
    public static final int ANY_SLOT = -1;

    /**
     * Rejects non-positive amounts and slots below -1; use of() where a bad amount should be
     * dropped instead of thrown.
     */
    public SlotIngredient {
        if (amount <= 0) {
            throw new IllegalArgumentException("Amount must be larger than zero, was " + amount);
        }
        if (targetSlot < ANY_SLOT) {
            throw new IllegalArgumentException("Target slot must be >= -1, was " + targetSlot);
        }
    }

    /** Targets no particular side. */
    public SlotIngredient(final PlatformResourceKey resource, final long amount, final int targetSlot) {
        this(resource, amount, targetSlot, null);
    }

    public static Codec<SlotIngredient> codec(final Codec<PlatformResourceKey> resourceCodec) {
        return RecordCodecBuilder.create(instance -> instance.group(
            resourceCodec.fieldOf("resource").forGetter(SlotIngredient::resource),
            Codec.LONG.optionalFieldOf("amount", 1L).forGetter(SlotIngredient::amount),
            Codec.INT.optionalFieldOf("slot", ANY_SLOT).forGetter(SlotIngredient::targetSlot),
            Direction.CODEC.optionalFieldOf("side").forGetter(i -> Optional.ofNullable(i.targetSide()))
        ).apply(instance, (resource, amount, slot, side) ->
            new SlotIngredient(resource, amount, slot, side.orElse(null))));
    }

    public boolean targetsASpecificSide() {
        return targetSide != null;
    }

    /** Whether this ingredient targets a specific slot or a specific side. */
    public boolean isPinned() {
        return targetsASpecificSlot() || targetsASpecificSide();
    }

    public boolean targetsASpecificSlot() {
        return targetSlot != ANY_SLOT;
    }

    /** The plain RS ingredient, without slot or side target. */
    public Ingredient toIngredient() {
        // Slot and side targets are dropped; RS sees only resource and amount.
        return new Ingredient(amount, List.of(resource));
    }

    /**
     * Factory that returns empty for a non-positive amount instead of throwing.
     */
    public static Optional<SlotIngredient> of(final PlatformResourceKey resource, final long amount, final int targetSlot) {
        // Only the amount is checked; a targetSlot below -1 still throws.
        if (amount <= 0) {
            return Optional.empty();
        }
        return Optional.of(new SlotIngredient(resource, amount, targetSlot));
    }
}
