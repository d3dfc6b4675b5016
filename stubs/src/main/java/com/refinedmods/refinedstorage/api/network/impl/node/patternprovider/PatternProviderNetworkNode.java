// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.network.impl.node.patternprovider;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Collection;

import org.jspecify.annotations.Nullable;

/** The network node of a pattern provider: it hands a task's delivery for a pattern to its sink. */
public class PatternProviderNetworkNode {
    private @Nullable ExternalPatternSink sink;

    public void setSink(@Nullable ExternalPatternSink sink) {
        this.sink = sink;
    }

    public ExternalPatternSink.Result insertAll(Pattern pattern, Collection<ResourceAmount> resources, Action action) {
        return sink == null ? ExternalPatternSink.Result.SKIPPED : sink.accept(resources, action);
    }
}
