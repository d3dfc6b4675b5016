// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.transfer.resource;

/** Something a resource handler holds, without an amount. */
public interface Resource {
    boolean isEmpty();
}
