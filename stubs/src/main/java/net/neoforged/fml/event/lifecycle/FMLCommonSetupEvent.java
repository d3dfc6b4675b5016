// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

/** Common setup; work enqueued here runs on the main thread once every mod has had the event. */
public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            // A throw leaves the future pending, unlike NeoForge.
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    /** Runs the enqueued work, as the loader does after the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
