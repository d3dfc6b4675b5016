// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.autocrafting.task;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Collection;

/** Takes the resources of an external pattern's step, for a machine. */
@FunctionalInterface
public interface ExternalPatternSink {
    Result accept(Collection<ResourceAmount> resources, Action action);

    enum Result {
        ACCEPTED,
        REJECTED,
        SKIPPED
    }
}
