package ch.h3ki.refinedelite.condenser;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jspecify.annotations.NonNull;

/**
 * Item handler exposed to hoppers and pipes.
 *
 * <ul>
 *   <li>Input side accepts ANY item — each inserted item adds one unit.</li>
 *   <li>Output side extracts only.</li>
 *   <li>Automation cannot put items into the output side directly.</li>
 * </ul>
 */
public class CondenserItemHandler implements IItemHandler {

    private final InfinityCondenserBlockEntity condenser;

    public CondenserItemHandler(InfinityCondenserBlockEntity condenser) {
        this.condenser = condenser;
    }

    /**
     * Slots are laid out input first, then output, so any index at or past the input count is an
     * output slot.
     */
    private boolean isOutput(int slot) {
        return slot >= condenser.getInput().size();
    }

    @Override
    public int getSlots() {
        return condenser.getInput().size() + condenser.getOutput().size();
    }

    @Override
    public @NonNull ItemStack getStackInSlot(int slot) {
        if (isOutput(slot)) return condenser.getOutput().get(slot - condenser.getInput().size());
        return condenser.getInput().get(slot);
    }

    @Override
    public @NonNull ItemStack insertItem(int slot, @NonNull ItemStack stack, boolean simulate) {
        if (isOutput(slot)) return stack;
        if (stack.isEmpty()) return stack;
        // Every item in the stack becomes one unit, whatever its type, and the whole stack is
        // always consumed; a simulated insert reports full acceptance without adding units.
        if (!simulate) condenser.addUnits(stack.getCount());
        return ItemStack.EMPTY;
    }

    @Override
    public @NonNull ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (!isOutput(slot) || amount <= 0) return ItemStack.EMPTY;
        int idx = slot - condenser.getInput().size();
        var current = condenser.getOutput().get(idx);
        // Extraction is capped by what the output slot holds: asking for 64 from a stack of 10
        // yields 10.
        int take = Math.min(amount, current.getCount());
        if (take <= 0) return ItemStack.EMPTY;
        ItemStack result = current.copyWithCount(take);
        if (!simulate) {
            // The copy is taken before shrinking, so the returned stack keeps the extracted count.
            current.shrink(take);
            condenser.setChanged();
        }
        return result;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Input slots report no practical limit because inserts become units instead of being
        // stored.
        return isOutput(slot) ? 64 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isItemValid(int slot, @NonNull ItemStack stack) {
        // Input: anything. Output: manually inserted items are rejected (extract only).
        return !isOutput(slot);
    }
}
