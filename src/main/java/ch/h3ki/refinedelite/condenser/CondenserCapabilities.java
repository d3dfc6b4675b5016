package ch.h3ki.refinedelite.condenser;

import ch.h3ki.refinedelite.content.EliteBlockEntities;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Exposes the condenser's item storage to pipes, hoppers and pull-model automation
 * so resources can be piped into it and the matrix pulled out. Input slots accept
 * items (drained into units), the output slot is extract-only; fluids of any kind are
 * consumed into units as they are inserted.
 */
public final class CondenserCapabilities {

    /**
     * Static registration holder only; never instantiated.
     */
    private CondenserCapabilities() {
    }

    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                EliteBlockEntities.INFINITY_CONDENSER.get(),
                (be, side) -> new CondenserItemHandler(be));
        event.registerBlockEntity(
                Capabilities.Fluid.BLOCK,
                EliteBlockEntities.INFINITY_CONDENSER.get(),
                (be, side) -> new CondenserFluidHandler(be));
    }

    /**
     * Flat index space: input slots 0..input.size()-1 come first, then output slots, mirroring
     * CondenserContainer's layout. A new record is created per capability query and holds no state
     * beyond the block entity reference.
     */
    private record CondenserItemHandler(InfinityCondenserBlockEntity condenser) implements ResourceHandler<ItemResource> {

        /**
         * Any index at or past the input count maps to the output list, so the output offset is
         * always index minus input size.
         */
        private boolean isOutput(int i) {
            return i >= condenser.getInput().size();
        }

        @Override
        public int size() {
            return condenser.getInput().size() + condenser.getOutput().size();
        }

        @Override
        public ItemResource getResource(int index) {
            ItemStack stack = isOutput(index)
                    ? condenser.getOutput().get(index - condenser.getInput().size())
                    : condenser.getInput().get(index);
            return ItemResource.of(stack);
        }

        @Override
        public long getAmountAsLong(int index) {
            ItemStack stack = isOutput(index)
                    ? condenser.getOutput().get(index - condenser.getInput().size())
                    : condenser.getInput().get(index);
            return stack.getCount();
        }

        @Override
        public long getCapacityAsLong(int index, ItemResource resource) {
            // Input capacity is reported as Integer.MAX_VALUE because inserted items never occupy
            // a slot; they become units at once.
            return isOutput(index) ? 64 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            return !isOutput(index); // only the input slots accept items; output is extract-only
        }

        @Override
        public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
            if (isOutput(index) || amount <= 0) {
                return 0;
            }
            // Resource and slot contents are ignored: any item counts 1:1, and the full amount is
            // always reported as accepted; the units go again if the transaction is not committed.
            condenser.journal.updateSnapshots(transaction);
            condenser.addUnits(amount); // every item is consumed straight into matrix units
            return amount;
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
            if (!isOutput(index)) {
                return 0; // nothing leaves the input side
            }
            int slot = index - condenser.getInput().size();
            ItemStack stack = condenser.getOutput().get(slot);
            // Clamped to the stack size; an empty output slot, another item or a non-positive
            // amount yields 0 with no change.
            int taken = resource.matches(stack) ? Math.min(amount, stack.getCount()) : 0;
            if (taken > 0) {
                condenser.journal.updateSnapshots(transaction);
                stack.shrink(taken);
                condenser.setChanged();
            }
            return taken;
        }
    }

    /**
     * A single fluid tank that never holds anything: every mB inserted is handed straight to the
     * condenser, which counts it towards units.
     */
    private record CondenserFluidHandler(InfinityCondenserBlockEntity condenser) implements ResourceHandler<FluidResource> {

        @Override
        public int size() {
            return 1;
        }

        @Override
        public FluidResource getResource(int index) {
            return FluidResource.EMPTY;
        }

        @Override
        public long getAmountAsLong(int index) {
            return 0;
        }

        @Override
        public long getCapacityAsLong(int index, FluidResource resource) {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isValid(int index, FluidResource resource) {
            return true;
        }

        @Override
        public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
            // Like the item inserts, the amount is consumed at once, whatever the fluid, and given
            // back if the transaction is not committed.
            condenser.journal.updateSnapshots(transaction);
            return condenser.consumeFluid(amount, false);
        }

        @Override
        public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
            return 0; // nothing comes back out as fluid
        }
    }
}
