// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.transfer.transaction;

/** The open transaction that changes take part in. */
public interface TransactionContext {
}
