package ch.h3ki.refinedelite.pattern;

import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless helper: everything goes through plan, which never throws on a bad plan and returns a
 * Result carrying the reason instead.
 */
public final class SlotPlacement {
    private SlotPlacement() {
    }

    /**
     * Decides where every ingredient goes, or why there is no honest answer.
     *
     * <p>Pinned ingredients claim their slot first. Everything else takes the first free slot the
     * machine would actually accept from - free meaning free of anything the pattern pinned, and
     * not already claimed by another ingredient. Two different resources pinned to the same slot
     * are refused here rather than silently picking a winner.</p>
     *
     * <p>Same resource pinned to the same slot is fine and merges.</p>
     */
    public static Result plan(
            final List<SlotIngredient> ingredients,
            final int slotCount,
            final SlotPredicate slotAcceptsIt) {
        if (ingredients.isEmpty()) {
            return Result.impossible("pattern has no ingredients");
        }

        // Keyed by slot so repeated pins of one resource merge; insertion order keeps pinned
        // placements in the order their slots first appear.
        final Map<Integer, Placement> pinned = new LinkedHashMap<>();
        final List<SlotIngredient> unpinned = new ArrayList<>();

        for (final SlotIngredient ingredient : ingredients) {
            if (!ingredient.targetsASpecificSlot()) {
                unpinned.add(ingredient);
                continue;
            }

            final int slot = ingredient.targetSlot();
            // Negative targetSlot values are not checked here; only the upper bound against
            // slotCount is.
            if (slot >= slotCount) {
                return Result.impossible("ingredient pinned to slot " + slot + " but the machine only has " + slotCount);
            }
            if (!slotAcceptsIt.test(slot, ingredient.resource())) {
                return Result.impossible("machine refuses that resource in slot " + slot);
            }

            final Placement existing = pinned.get(slot);
            if (existing == null) {
                pinned.put(slot, new Placement(slot, ingredient.resource(), ingredient.amount()));
                continue;
            }
            if (!existing.resource().equals(ingredient.resource())) {
                return Result.impossible("two different resources are pinned to slot " + slot);
            }
            // Merging sums amounts, so pinning 3 and then 5 of the same resource to slot 2 yields
            // one placement of 8 in slot 2.
            pinned.put(slot, new Placement(slot, existing.resource(), existing.amount() + ingredient.amount()));
        }

        // Pinned placements come first in the result, followed by unpinned ones in their original
        // list order.
        final List<Placement> placements = new ArrayList<>(pinned.values());

        // Unpinned ingredients are placed only after every pin is known, so none can take a slot a
        // later pin needs.
        for (final SlotIngredient ingredient : unpinned) {
            // Each unpinned ingredient gets its own slot even when an earlier one has the same
            // resource; unpinned duplicates do not merge.
            final int slot = firstFreeSlotFor(ingredient, slotCount, pinned.keySet(), placements, slotAcceptsIt);
            if (slot < 0) {
                return Result.impossible("no free slot left for an unpinned ingredient");
            }
            placements.add(new Placement(slot, ingredient.resource(), ingredient.amount()));
        }

        return Result.of(placements);
    }

    private static int firstFreeSlotFor(
            final SlotIngredient ingredient,
            final int slotCount,
            final Set<Integer> pinnedSlots,
            final List<Placement> alreadyPlaced,
            final SlotPredicate slotAcceptsIt) {
        // Scans from slot 0 upward, so the lowest accepted free slot wins and the result is
        // deterministic for a given ingredient order.
        for (int slot = 0; slot < slotCount; slot++) {
            if (pinnedSlots.contains(slot) || isTaken(alreadyPlaced, slot, pinnedSlots)) {
                continue;
            }
            if (slotAcceptsIt.test(slot, ingredient.resource())) {
                return slot;
            }
        }
        return -1;
    }

    private static boolean isTaken(final List<Placement> placements, final int slot, final Set<Integer> pinnedSlots) {
        // Only non-pinned placements count here, since pinned slots are already excluded by the
        // caller.
        return placements.stream().anyMatch(p -> p.slot() == slot && !pinnedSlots.contains(p.slot()));
    }

    public record Placement(int slot, PlatformResourceKey resource, long amount) {
    }

    public record Result(List<Placement> placements, String failure) {
        /**
         * A null failure is the only marker of success; an impossible result always has an empty
         * placement list.
         */
        public boolean isPossible() {
            return failure == null;
        }

        static Result impossible(final String reason) {
            return new Result(List.of(), reason);
        }

        static Result of(final List<Placement> placements) {
            // The copy keeps later changes to the working list out of a returned Result.
            return new Result(List.copyOf(placements), null);
        }
    }

    /**
     * Whether the machine would accept this resource in this slot.
     */
    @FunctionalInterface
    public interface SlotPredicate {
        boolean test(int slot, PlatformResourceKey resource);

        /**
         * Accepts every resource in every slot, leaving slot bounds and occupancy as the only
         * limits.
         */
        static SlotPredicate anything() {
            return (slot, resource) -> true;
        }
    }
}
