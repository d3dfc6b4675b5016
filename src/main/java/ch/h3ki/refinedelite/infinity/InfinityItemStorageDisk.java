package ch.h3ki.refinedelite.infinity;

import com.refinedmods.refinedstorage.api.storage.AccessType;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDiskContainerContext;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDiskListener;
import com.refinedmods.refinedstorage.api.util.Action;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * An infinite item disk holding exactly one item.
 */
public class InfinityItemStorageDisk implements IStorageDisk<ItemStack> {
    /**
     * The amount an infinite disk reports as stored. It is kept well below {@code Integer.MAX_VALUE}
     * so that adding it to other counts does not overflow.
     */
    public static final int REPORTED_AMOUNT = Integer.MAX_VALUE / 64;

    private final ItemStack resource;
    private final boolean voidInserts;
    @Nullable
    private IStorageDiskListener listener;
    private IStorageDiskContainerContext context = () -> AccessType.INSERT_EXTRACT;

    /**
     * copyWithCount(1) gives a new stack, so later changes to the caller's stack do not reach this
     * disk.
     */
    public InfinityItemStorageDisk(ItemStack resource, boolean voidInserts) {
        // Only the kind of item matters; the kept count is always one.
        this.resource = resource.m_255036_(1);
        this.voidInserts = voidInserts;
    }

    public ItemStack getResource() {
        return resource;
    }

    public boolean isVoidInserts() {
        return voidInserts;
    }

    @Override
    public Collection<ItemStack> getStacks() {
        return List.of(ItemHandlerHelper.copyStackWithSize(resource, REPORTED_AMOUNT));
    }

    @Override
    public ItemStack insert(ItemStack stack, int size, Action action) {
        if (voidInserts && matches(stack)) {
            return ItemStack.f_41583_;
        }
        // Nothing is taken in: all of it comes back as the remainder.
        return ItemHandlerHelper.copyStackWithSize(stack, size);
    }

    @Override
    public ItemStack extract(ItemStack stack, int size, int flags, Action action) {
        if (!matches(stack)) {
            return ItemStack.f_41583_;
        }

        if (action == Action.PERFORM) {
            // Let the network refresh its view of this disk.
            resyncCache();
        }

        return ItemHandlerHelper.copyStackWithSize(resource, size);
    }

    private boolean matches(ItemStack stack) {
        // An empty stack never matches, even when the disk holds the empty stack, as a disk from
        // create() does.
        return !stack.m_41619_() && ItemStack.m_150942_(resource, stack);
    }

    @Override
    public int getStored() {
        return REPORTED_AMOUNT;
    }

    @Override
    public int getCacheDelta(int storedPreInsertion, int size, @Nullable ItemStack remainder) {
        // Independent of how much goes in or comes out: the amount reported here never moves.
        return 0;
    }

    @Override
    public int getCapacity() {
        return -1;
    }

    @Override
    @Nullable
    public UUID getOwner() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public AccessType getAccessType() {
        return context.getAccessType();
    }

    @Override
    public void setSettings(@Nullable IStorageDiskListener listener, IStorageDiskContainerContext context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public CompoundTag writeToNbt() {
        return InfinityDiskNbt.write(resource, voidInserts);
    }

    @Override
    public ResourceLocation getFactoryId() {
        return InfinityStorageDiskFactory.ID;
    }

    private void resyncCache() {
        notifyListener();
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * For example, flags 0, 1 and 3 give true, and flags 2 give false.
     */
    protected static boolean ignoresFlags(int flags) {
        // True when the lowest flag bit is set or no flags are given.
        return (flags & 1) != 0 || flags == 0;
    }
}
