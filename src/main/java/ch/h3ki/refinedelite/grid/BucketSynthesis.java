package ch.h3ki.refinedelite.grid;

import ch.h3ki.refinedelite.EliteConfig;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.util.StackUtils;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

/**
 * Makes filled buckets available when the network holds their fluid.
 *
 * <ul>
 *     <li><strong>Display</strong> ({@link #addFillableBuckets}) - adds filled buckets
 *         to a snapshot, with an amount derived from the fluid in the network and
 *         capped by the empty buckets in the snapshot.</li>
 *     <li><strong>Execution</strong> ({@link #synthesize}) - when a filled bucket is
 *         requested, takes empty buckets plus the fluid from the network.</li>
 * </ul>
 */
public final class BucketSynthesis
{
    /**
     * Per-thread re-entry guard: extracting from the network inside doSynthesize could ask for a
     * filled bucket again, and this flag makes that nested call return empty.
     */
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private BucketSynthesis()
    {
    }

    /**
     * @param network  the network whose fluids decide the amounts
     * @param snapshot the item list the fillable buckets are added to
     */
    public static void addFillableBuckets(final INetwork network,
                                          final IStackList<ItemStack> snapshot)
    {
        if (!EliteConfig.fillBucketsFromNetworkFluids()) {
            return;
        }

        // The empty-bucket count caps every fluid separately, so with 3 empty buckets, water and
        // lava can each show 3 filled buckets although only 3 buckets exist in all.
        final int emptyBuckets = snapshot.getCount(StackUtils.EMPTY_BUCKET, 1);
        if (emptyBuckets <= 0) {
            return;
        }

        for (final StackListEntry<FluidStack> entry : network.getFluidStorageCache().getList().getStacks()) {
            final FluidStack fluid = entry.getStack();
            final var filled = filledBucketFor(fluid);
            if (filled.m_41619_()) {
                continue;
            }

            // Fluids whose bucket reports no contents are skipped, which also keeps the division
            // below from being by zero.
            final int perBucket = bucketSize(filled);
            if (perBucket <= 0) {
                continue;
            }

            // Whole buckets only: 2500 of fluid at 1000 per bucket gives 2, then capped by empty
            // buckets.
            final int possible = Math.min(fluid.getAmount() / perBucket, emptyBuckets);
            if (possible > 0) {
                snapshot.add(filled.m_41777_(), possible);
            }
        }
    }

    /** Empty when nothing can be synthesized for this request. */
    public static ItemStack synthesize(final INetwork network, final ItemStack requested, final int size, final Action action)
    {
        // A nested call while this thread is already synthesizing returns empty instead of
        // recursing.
        if (!EliteConfig.fillBucketsFromNetworkFluids() || size <= 0 || Boolean.TRUE.equals(BUSY.get())) {
            return ItemStack.f_41583_;
        }

        if (!(requested.m_41720_() instanceof BucketItem)) {
            return ItemStack.f_41583_;
        }

        final var wanted = FluidUtil.getFluidContained(requested).orElse(FluidStack.EMPTY);
        if (wanted.isEmpty() || wanted.getAmount() <= 0) {
            return ItemStack.f_41583_;
        }

        BUSY.set(Boolean.TRUE);
        try {
            // The flag is reset in finally so an exception cannot leave this thread blocked from
            // synthesizing.
            return doSynthesize(network, requested, size, action, wanted);
        } finally {
            BUSY.set(Boolean.FALSE);
        }
    }

    private static ItemStack doSynthesize(final INetwork network, final ItemStack requested, final int size, final Action action, final FluidStack wanted)
    {
        final int perBucket = wanted.getAmount();

        // perBucket * size is an int product, so a very large request could overflow before the
        // simulate.
        final var fluidAvailable = network.extractFluid(wanted, perBucket * size, 1, Action.SIMULATE);
        final int byFluid = fluidAvailable.isEmpty() ? 0 : fluidAvailable.getAmount() / perBucket;
        if (byFluid <= 0) {
            return ItemStack.f_41583_;
        }

        final var bucketsAvailable = network.extractItem(StackUtils.EMPTY_BUCKET, size, 1, Action.SIMULATE);
        final int byBuckets = bucketsAvailable.m_41619_() ? 0 : bucketsAvailable.m_41613_();

        // The smallest of request, fluid and buckets: asking 5 with fluid for 3 and 4 buckets
        // yields 3.
        final int count = Math.min(size, Math.min(byFluid, byBuckets));
        if (count <= 0) {
            return ItemStack.f_41583_;
        }

        if (action == Action.SIMULATE) {
            return requested.m_255036_(count);
        }

        // Take buckets first, then fluid; give back whatever was taken if either falls short.
        final var takenBuckets = network.extractItem(StackUtils.EMPTY_BUCKET, count, 1, Action.PERFORM);
        // A partial bucket extraction is returned to the network in full before failing.
        if (takenBuckets.m_41619_() || takenBuckets.m_41613_() < count) {
            if (!takenBuckets.m_41619_()) {
                network.insertItem(takenBuckets, takenBuckets.m_41613_(), Action.PERFORM);
            }
            return ItemStack.f_41583_;
        }

        final var drawn = network.extractFluid(wanted, perBucket * count, 1, Action.PERFORM);
        if (drawn.isEmpty() || drawn.getAmount() < perBucket * count) {
            // Not enough fluid after all; put the buckets and the fluid back.
            network.insertItem(takenBuckets, takenBuckets.m_41613_(), Action.PERFORM);
            if (!drawn.isEmpty()) {
                network.insertFluid(drawn, drawn.getAmount(), Action.PERFORM);
            }
            return ItemStack.f_41583_;
        }

        // The result is the caller's requested stack at the new count, not a stack built from the
        // drawn fluid.
        return requested.m_255036_(count);
    }

    /** The filled bucket for this fluid; empty when there isn't one. */
    private static ItemStack filledBucketFor(final FluidStack fluid)
    {
        if (fluid.isEmpty()) {
            return ItemStack.f_41583_;
        }

        final Item bucket = fluid.getFluid().m_6859_();
        if (bucket == null || bucket == Items.f_41852_ || !(bucket instanceof BucketItem)) {
            return ItemStack.f_41583_;
        }

        return new ItemStack(bucket);
    }

    /** Reads the amount a filled bucket holds off the container rather than assuming it. */
    private static int bucketSize(final ItemStack filledBucket)
    {
        return FluidUtil.getFluidContained(filledBucket).orElse(FluidStack.EMPTY).getAmount();
    }
}
