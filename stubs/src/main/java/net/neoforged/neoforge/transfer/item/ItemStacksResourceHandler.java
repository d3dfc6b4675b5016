// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.transfer.item;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** An item handler over a list of stacks, taking part in transactions. */
public class ItemStacksResourceHandler extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
    protected final NonNullList<ItemStack> stacks;

    public ItemStacksResourceHandler(int size) {
        this.stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(stacks.get(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return stacks.get(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? 64 : resource.getMaxStackSize();
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack current = stacks.get(index);
        if (amount <= 0 || resource.isEmpty() || !isValid(index, resource) || !current.isEmpty() && !resource.matches(current)) {
            return 0;
        }
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
        if (inserted <= 0) {
            return 0;
        }
        // Committing runs no change callback here, unlike NeoForge, whose handler calls
        // onContentsChanged for each changed slot.
        updateSnapshots(transaction);
        stacks.set(index, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack current = stacks.get(index);
        if (amount <= 0 || current.isEmpty() || !resource.matches(current)) {
            return 0;
        }
        int extracted = Math.min(amount, current.getCount());
        updateSnapshots(transaction);
        stacks.set(index, current.copyWithCount(current.getCount() - extracted));
        return extracted;
    }

    @Override
    protected List<ItemStack> createSnapshot() {
        return stacks.stream().map(ItemStack::copy).toList();
    }

    @Override
    protected void revertToSnapshot(List<ItemStack> snapshot) {
        for (int i = 0; i < snapshot.size(); i++) {
            stacks.set(i, snapshot.get(i));
        }
    }
}
