// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.bus.api;

/** Base of the events posted on a bus. */
public abstract class Event {
}
