// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A transaction: every journal that changed inside it is put back as it was when it closes
 * without a commit.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private final List<Runnable> rollbacks = new ArrayList<>();
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean open = true;

    private Transaction() {
    }

    /**
     * Unlike NeoForge, this stub has no nesting and no check that another transaction is already
     * open on this thread.
     */
    public static Transaction openRoot() {
        return new Transaction();
    }

    <T> void remember(SnapshotJournal<T> journal, T snapshot) {
        if (!open) {
            throw new IllegalStateException("Transaction is closed");
        }
        if (!journals.contains(journal)) {
            journals.add(journal);
            rollbacks.add(() -> journal.revertToSnapshot(snapshot));
        }
    }

    /** Keeps every change made inside. */
    public void commit() {
        open = false;
        rollbacks.clear();
    }

    /** Without a commit, puts every change back. */
    @Override
    public void close() {
        open = false;
        Collections.reverse(rollbacks);
        rollbacks.forEach(Runnable::run);
        rollbacks.clear();
    }
}
