package ch.h3ki.refinedelite.infinity;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread counters for what infinite storages gave out and voided.
 *
 * <p>{@link ch.h3ki.refinedelite.mixin.StateTrackedStorageMixin} compares the running totals
 * around a move to find the infinite share and leaves it here as pending.
 * {@link ch.h3ki.refinedelite.mixin.AbstractConfiguredProxyStorageMixin} takes the pending share
 * back out and removes it from the amount reported for the change list. The counters are thread
 * local, so one thread's moves never show up in another's numbers.
 */
public final class InfinityLedger {
    /**
     * One map per thread, keyed by resource; entries are created on first use and never removed.
     */
    private static final ThreadLocal<Map<ResourceKey, Counters>> STATE = ThreadLocal.withInitial(HashMap::new);

    private InfinityLedger() {
    }

    private static final class Counters {
        private long extracted;
        private long inserted;
        private long pendingExtract;
        private long pendingInsert;
    }

    /**
     * Creates zeroed counters on first access, so every getter below also adds an entry.
     */
    private static Counters of(final ResourceKey resource) {
        return STATE.get().computeIfAbsent(resource, key -> new Counters());
    }

    /**
     * Only ever added to; readers compare two readings, so only the difference matters, not the
     * absolute value.
     */
    public static void recordExtracted(final ResourceKey resource, final long amount) {
        of(resource).extracted += amount;
    }

    public static void recordInserted(final ResourceKey resource, final long amount) {
        of(resource).inserted += amount;
    }

    /**
     * Everything the infinite storage gave out on this thread.
     */
    public static long extractedTotal(final ResourceKey resource) {
        return of(resource).extracted;
    }

    /**
     * Everything the infinite storage swallowed on this thread.
     */
    public static long insertedTotal(final ResourceKey resource) {
        return of(resource).inserted;
    }

    /**
     * Zero and negative amounts are ignored, so a move with no infinite share leaves nothing
     * pending.
     */
    public static void addPendingExtract(final ResourceKey resource, final long amount) {
        if (amount > 0) {
            of(resource).pendingExtract += amount;
        }
    }

    public static void addPendingInsert(final ResourceKey resource, final long amount) {
        if (amount > 0) {
            of(resource).pendingInsert += amount;
        }
    }

    /**
     * Returns the infinite part of the extractions noted so far and resets it to zero.
     */
    public static long takePendingExtract(final ResourceKey resource) {
        // Read-and-reset: a second take without a new add returns zero, so each pending share is
        // subtracted only once.
        final Counters counters = of(resource);
        final long pending = counters.pendingExtract;
        counters.pendingExtract = 0;
        return pending;
    }

    public static long takePendingInsert(final ResourceKey resource) {
        final Counters counters = of(resource);
        final long pending = counters.pendingInsert;
        counters.pendingInsert = 0;
        return pending;
    }
}
