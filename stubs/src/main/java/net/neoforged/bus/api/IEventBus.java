// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.bus.api;

import java.util.function.Consumer;

/** Where listeners wait for events. */
public interface IEventBus {
    /** The event type is read from the listener itself. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    <T extends Event> T post(T event);
}
