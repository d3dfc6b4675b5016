package ch.h3ki.refinedelite.crafter;

import ch.h3ki.refinedelite.pattern.SlotIngredient;
import ch.h3ki.refinedelite.pattern.SlotPlacement;

import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/**
 * Plan-then-insert delivery of a job's inputs into the item handler of a target block. Each
 * ingredient is planned into a slot the handler accepts (falling back to any slot), and all
 * insertions run in one transaction; whatever the planned slot does not take overflows into any
 * free slot.
 */
final class EliteItemSink {

    private final ServerLevel level;
    private final BlockPos targetPos;
    /** The face used for ingredients that do not target a specific side. */
    private final Direction defaultSide;

    EliteItemSink(final ServerLevel level, final BlockPos targetPos, final Direction defaultSide) {
        this.level = level;
        this.targetPos = targetPos;
        this.defaultSide = defaultSide;
    }

    /**
     * Inserts every ingredient into the target container. Each side-targeting ingredient goes to
     * its recorded face; the rest go through the default face.
     */
    ExternalPatternSink.Result insertAll(final List<SlotIngredient> ingredients, final boolean simulate) {
        // Group by destination face.
        final Map<Direction, List<SlotIngredient>> bySide = new EnumMap<>(Direction.class);
        for (final SlotIngredient ingredient : ingredients) {
            // Unpinned ingredients share one bucket under defaultSide, which is the face looking
            // back toward the crafter.
            final Direction side = ingredient.targetsASpecificSide() ? ingredient.targetSide() : defaultSide;
            bySide.computeIfAbsent(side, s -> new ArrayList<>()).add(ingredient);
        }
        // Plan every face's placements before inserting anything.
        final Map<Direction, SlotPlacement.Result> plans = new EnumMap<>(Direction.class);
        for (final var entry : bySide.entrySet()) {
            final ResourceHandler<ItemResource> handler = resolveHandler(entry.getKey());
            if (handler == null) {
                // Destination missing: skip the craft instead of rejecting the pattern.
                return ExternalPatternSink.Result.SKIPPED;
            }
            // Plan against the handler's slot validity first, then against any slot.
            SlotPlacement.Result plan = SlotPlacement.plan(entry.getValue(), handler.size(),
                (slot, resource) -> toPlatform(resource)
                    .map(ir -> handler.isValid(slot, ir))
                    .orElse(false));
            if (!plan.isPossible()) {
                plan = SlotPlacement.plan(entry.getValue(), handler.size(), SlotPlacement.SlotPredicate.anything());
            }
            if (!plan.isPossible()) {
                return ExternalPatternSink.Result.REJECTED;
            }
            plans.put(entry.getKey(), plan);
        }
        // Attempt every planned placement in one transaction.
        try (Transaction tx = Transaction.openRoot()) {
            for (final var entry : plans.entrySet()) {
                // The handler is looked up again because the capability may change between
                // planning and inserting.
                final ResourceHandler<ItemResource> handler = resolveHandler(entry.getKey());
                if (handler == null) {
                    return ExternalPatternSink.Result.SKIPPED; // tx aborts via try-with-resources
                }
                for (final SlotPlacement.Placement placement : entry.getValue().placements()) {
                    final ItemResource platform = toPlatform(placement.resource()).orElse(null);
                    if (platform == null) {
                        return ExternalPatternSink.Result.SKIPPED;
                    }
                    // Amounts above Integer.MAX_VALUE are clamped, so such a placement can never
                    // match and is rejected.
                    final int wanted = toIntSaturated(placement.amount());
                    // Planned slot first; the remainder goes anywhere the handler takes it.
                    int accepted = handler.insert(placement.slot(), platform, wanted, tx);
                    if (accepted < wanted) {
                        accepted += handler.insert(platform, wanted - accepted, tx);
                    }
                    if (accepted != wanted) {
                        return ExternalPatternSink.Result.REJECTED;
                    }
                }
            }
            // A simulation runs the same inserts and lets the transaction abort, so nothing is
            // kept.
            if (!simulate) {
                tx.commit();
            }
            return ExternalPatternSink.Result.ACCEPTED;
        }
    }

    /** True when the target's item handler is missing or holds nothing. */
    boolean isEmpty() {
        final ResourceHandler<ItemResource> handler = resolveHandler();
        if (handler == null) {
            return true;
        }
        for (int index = 0; index < handler.size(); index++) {
            if (!handler.getResource(index).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private @Nullable ResourceHandler<ItemResource> resolveHandler() {
        return resolveHandler(defaultSide);
    }

    /** The handler exposed on the given face, else the side-less one. */
    private @Nullable ResourceHandler<ItemResource> resolveHandler(final Direction side) {
        final ResourceHandler<ItemResource> onThatFace = level.getCapability(Capabilities.Item.BLOCK, targetPos, side);
        if (onThatFace != null) {
            return onThatFace;
        }
        // Falls back to the side-less capability when the face exposes none.
        return level.getCapability(Capabilities.Item.BLOCK, targetPos, null);
    }

    private static Optional<ItemResource> toPlatform(final PlatformResourceKey resource) {
        // Only item resources convert; fluids or other keys yield empty and the craft is skipped.
        if (resource instanceof com.refinedmods.refinedstorage.common.support.resource.ItemResource itemResource) {
            final ItemStack stack = itemResource.toItemStack();
            if (stack.isEmpty()) {
                return Optional.empty();
            }
            return Optional.of(ItemResource.of(stack));
        }
        return Optional.empty();
    }

    private static int toIntSaturated(final long amount) {
        return amount > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) amount;
    }
}
