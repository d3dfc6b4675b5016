package ch.h3ki.refinedelite.crafter;

import ch.h3ki.refinedelite.pattern.SlotIngredient;
import ch.h3ki.refinedelite.pattern.SlotPlacement;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inserts a recipe's ingredients into a machine's inventory, honouring each
 * ingredient's assignment of which <em>inventory slot</em> and which face of
 * that machine it goes into.
 *
 * <p>{@link SlotPlacement} turns any pins into a slot layout, and this class
 * performs it.</p>
 */
public final class EliteInsertion
{
    private static final Logger LOGGER = LoggerFactory.getLogger("refinedelite/slot-targeting");
    /**
     * Shared across all callers and threads; it only suppresses repeats of the single most recent
     * message, so two alternating failures are both logged every time.
     */
    private static String lastLogged = "";

    private EliteInsertion()
    {
    }

    /**
     * Logs only when the message differs from the last one logged, so a failure
     * that repeats every tick is reported once.
     */
    private static void logOnce(final String message)
    {
        if (!message.equals(lastLogged)) {
            LOGGER.info(message);
            lastLogged = message;
        }
    }

    public static boolean insertAll(final Level level,
                                    final BlockPos machine,
                                    final Direction fallback,
                                    final List<SlotIngredient> ingredients,
                                    final boolean simulate)
    {
        // Ingredients pinned to a side go into that side's inventory; all others
        // go through the fallback face.
        final Map<Direction, List<SlotIngredient>> bySide = groupBySide(ingredients, fallback);

        // Plan everything before moving a single item, so a bad pin fails cleanly.
        final Map<Direction, SlotPlacement.Result> plans = new EnumMap<>(Direction.class);
        // Any side without a handler or without a possible plan stops the whole call before a
        // single item has moved.
        for (final var entry : bySide.entrySet()) {
            final var handler = handlerAt(level, machine, entry.getKey());
            if (handler == null) {
                logOnce("[slot-targeting] no item handler on the "
                    + entry.getKey() + " face of " + level.m_8055_(machine).m_60734_()
                    + " at " + machine + ", and none without a face either - this block hands"
                    + " out no inventory at all, so nothing can be inserted into it by any mod."
                    + " Hand-operated crafting tables usually refuse on purpose (Extended"
                    + " Crafting's Basic/Advanced/Elite/Ultimate Table returns an empty"
                    + " capability); their automatable counterpart - the Auto Table - is the"
                    + " one a crafter can feed.");
                return false;
            }

            // The first plan respects the handler's own per-slot validity check.
            var plan = SlotPlacement.plan(entry.getValue(), handler.getSlots(), handler::isItemValid);
            if (!plan.isPossible()) {
                // Retry without the handler's validity check; a placement that is
                // out of range for this machine still fails.
                plan = SlotPlacement.plan(entry.getValue(), handler.getSlots(), SlotPlacement.SlotPredicate.anything());
            }
            if (!plan.isPossible()) {
                logOnce("[slot-targeting] cannot place "
                    + entry.getValue().size() + " ingredient(s) into the "
                    + handler.getSlots() + "-slot inventory on the " + entry.getKey()
                    + " face at " + machine + " - a pinned slot is out of range for this machine");
                return false;
            }

            // Each side keeps its own plan; the handler is looked up again when inserting, so a
            // block entity that vanished in between fails in attemptAll rather than here.
            plans.put(entry.getKey(), plan);
        }

        // Simulate first so a refused slot can't leave half a recipe behind.
        if (!attemptAll(level, machine, plans, true)) {
            return false;
        }

        // When simulating, a successful dry run is the answer; otherwise the real insert repeats
        // the same plans.
        return simulate || attemptAll(level, machine, plans, false);
    }

    /**
     * Inserts one batch into the given handler. The plan is checked and simulated
     * before anything moves, so a layout that cannot be honoured fails without
     * inserting anything.
     */
    public static boolean insertAll(final IItemHandler handler,
                                    final List<SlotIngredient> ingredients,
                                    final boolean simulate)
    {
        // Same order as the level-based variant: plan, then simulate, then insert for real, with
        // no retry without the validity check.
        final var plan = SlotPlacement.plan(ingredients, handler.getSlots(), handler::isItemValid);
        return plan.isPossible() && attempt(dryRunCopy(handler), plan, true) && (simulate || attempt(handler, plan, false));
    }

    private static Map<Direction, List<SlotIngredient>> groupBySide(final List<SlotIngredient> ingredients,
                                                                   final Direction fallback)
    {
        final Map<Direction, List<SlotIngredient>> bySide = new EnumMap<>(Direction.class);
        for (final var ingredient : ingredients) {
            // Grouping keys on the resolved side, so pinned ingredients and fallback ingredients
            // on the same face share one plan.
            final var side = ingredient.targetsASpecificSide() ? ingredient.targetSide() : fallback;
            bySide.computeIfAbsent(side, s -> new ArrayList<>()).add(ingredient);
        }
        return bySide;
    }

    /**
     * The handler exposed to {@code side}, or - when there is none on that face -
     * the one exposed without a direction.
     *
     * <p>Null means the block offers no item handler at all.</p>
     */
    @Nullable
    private static IItemHandler handlerAt(final Level level, final BlockPos machine, final Direction side)
    {
        // Null means no block entity here, which the callers treat the same as no item handler.
        final BlockEntity be = level.m_7702_(machine);
        if (be == null) {
            return null;
        }

        // A face-specific handler wins; the unsided capability is only consulted when that face
        // offers nothing.
        final var onThatFace = be.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
        if (onThatFace != null) {
            return onThatFace;
        }

        return be.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
    }

    private static boolean attemptAll(final Level level,
                                      final BlockPos machine,
                                      final Map<Direction, SlotPlacement.Result> plans,
                                      final boolean simulate)
    {
        // A dry run fills one copy per inventory, so faces that share an inventory and leftovers
        // that spill into slots planned for later ingredients are met as the real insert meets them.
        final Map<IItemHandler, IItemHandler> copies = new IdentityHashMap<>();
        for (final var entry : plans.entrySet()) {
            final var handler = handlerAt(level, machine, entry.getKey());
            // A missing handler here fails the batch just like a refused insert does.
            if (handler == null || !attempt(simulate ? copies.computeIfAbsent(handler, EliteInsertion::dryRunCopy) : handler,
                                            entry.getValue(), simulate)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A copy of the handler's contents that keeps what a dry run inserts; the handler itself still
     * decides what a slot refuses and how much it holds.
     */
    private static IItemHandler dryRunCopy(final IItemHandler handler)
    {
        final var copy = new ItemStackHandler(handler.getSlots())
        {
            @Override
            public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate)
            {
                return handler.insertItem(slot, stack, true).m_41613_() == stack.m_41613_()
                    ? stack : super.insertItem(slot, stack, false);
            }

            @Override
            public int getSlotLimit(final int slot)
            {
                return handler.getSlotLimit(slot);
            }
        };
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final var stack = handler.getStackInSlot(slot);
            copy.setStackInSlot(slot, ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_()));
        }
        return copy;
    }

    private static boolean attempt(final IItemHandler handler, final SlotPlacement.Result plan, final boolean simulate)
    {
        for (final var placement : plan.placements()) {
            // A fresh copy at the planned amount, so the plan's own resource stack is never handed
            // to the handler.
            final var stack = ItemHandlerHelper.copyStackWithSize(placement.resource(), placement.amount());

            // Put the stack into the pinned slot first.
            var remainder = handler.insertItem(placement.slot(), stack, simulate);

            // Then fall back to any slot, so a machine that refuses the pinned one
            // can't block the craft.
            if (!remainder.m_41619_()) {
                // The helper spreads the leftover over every slot, so the pinned slot is a
                // preference rather than a hard rule at insert time.
                remainder = ItemHandlerHelper.insertItem(handler, remainder, simulate);
            }

            if (!remainder.m_41619_()) {
                // Only the dry run logs, because a real pass is reached only after the dry run has
                // already succeeded.
                if (simulate) {
                    logOnce("[slot-targeting] neither slot " + placement.slot()
                        + " nor any other slot took " + stack + " ("
                        + remainder.m_41613_() + " of " + placement.amount()
                        + " left over) - nothing was inserted");
                }
                return false;
            }
        }

        return true;
    }
}
