// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.transfer.transaction;

/** Something whose state a transaction can put back: it saves a snapshot before its first change. */
public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** Called before each change inside a transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).remember(this, createSnapshot());
    }
}
