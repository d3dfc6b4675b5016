/*
 * Presents one fluid to the storage network as an endless supply: extracting a matching fluid
 * returns the full requested amount, and the stored amount shown stays fixed at REPORTED_AMOUNT.
 * Inserts are refused, with the whole amount handed back as remainder, unless voidInserts is on
 * and the fluid matches, in which case they are swallowed. Through setSettings the network hands
 * in a listener and a container context. The context decides the access type, and the listener is
 * told on each performed extraction. writeToNbt stores the fluid under "Fluid" and the flag under
 * "Void", the keys InfinityFluidStorageDiskFactory reads back.
 */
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
import net.minecraftforge.fluids.FluidStack;

/** An infinite fluid disk holding exactly one fluid. */
public class InfinityFluidStorageDisk implements IStorageDisk<FluidStack> {
    /** How much is shown on screen; see {@link InfinityItemStorageDisk#REPORTED_AMOUNT}. */
    public static final int REPORTED_AMOUNT = Integer.MAX_VALUE / 64;

    private final FluidStack resource;
    private final boolean voidInserts;
    @Nullable
    private IStorageDiskListener listener;
    /**
     * Until setSettings runs, the disk allows both insert and extract.
     */
    private IStorageDiskContainerContext context = () -> AccessType.INSERT_EXTRACT;

    public InfinityFluidStorageDisk(FluidStack resource, boolean voidInserts) {
        // The copy keeps the amount change below from altering the caller's stack.
        this.resource = resource.copy();
        // Only the kind of fluid matters; the kept amount is always one.
        this.resource.setAmount(1);
        this.voidInserts = voidInserts;
    }

    public FluidStack getResource() {
        return resource;
    }

    @Override
    public Collection<FluidStack> getStacks() {
        // A fresh copy each call keeps the held resource at its amount of one.
        FluidStack shown = resource.copy();
        shown.setAmount(REPORTED_AMOUNT);
        return List.of(shown);
    }

    @Override
    public FluidStack insert(FluidStack stack, int size, Action action) {
        // Example: with voidInserts on, inserting 1000 of the held fluid returns EMPTY, so all
        // 1000 vanish. A different fluid, or voidInserts off, gets a remainder of 1000 back.
        // Simulated and performed inserts behave alike.
        if (voidInserts && matches(stack)) {
            return FluidStack.EMPTY;
        }

        FluidStack remainder = stack.copy();
        remainder.setAmount(size);
        return remainder;
    }

    @Override
    public FluidStack extract(FluidStack stack, int size, int flags, Action action) {
        // An empty request or a different fluid yields EMPTY, whatever the action or flags.
        if (!matches(stack)) {
            return FluidStack.EMPTY;
        }

        // A simulated extraction leaves the listener alone; only PERFORM notifies it.
        if (action == Action.PERFORM) {
            // Let the network refresh its view of this disk.
            resyncCache();
        }

        // The amount given out is always the requested size, however much was taken before: asking
        // for 5000 returns 5000 of the held fluid.
        FluidStack extracted = resource.copy();
        extracted.setAmount(size);
        return extracted;
    }

    private boolean matches(FluidStack stack) {
        return !stack.isEmpty() && resource.isFluidEqual(stack);
    }

    /**
     * The reported amount never changes, so the cache is never adjusted.
     *
     * @return 0, whatever goes in or comes out
     */
    @Override
    public int getCacheDelta(int storedPreInsertion, int size, @Nullable FluidStack remainder) {
        return 0;
    }

    @Override
    public int getStored() {
        return REPORTED_AMOUNT;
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
        CompoundTag tag = new CompoundTag();
        // These key names must match what InfinityFluidStorageDiskFactory.createFromNbt reads.
        tag.m_128365_("Fluid", resource.writeToNBT(new CompoundTag()));
        tag.m_128379_("Void", voidInserts);
        return tag;
    }

    @Override
    public ResourceLocation getFactoryId() {
        return InfinityFluidStorageDiskFactory.ID;
    }

    private void resyncCache() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
