package ch.h3ki.refinedelite.infinity;

import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.List;

/**
 * Decides which resources may be used with the infinite disk: exactly those in the
 * {@code refinedelite:infinity_allowed} tag.
 */
public final class InfinityWhitelist {
    private InfinityWhitelist() {
    }

    public static boolean isAllowed(final PlatformResourceKey resource) {
        // Each tag is compared by its full id, for example "namespace:path".
        return isAllowed(resource.getTags()
                .stream()
                .map(tag -> tag.key().location().toString())
                .toList());
    }

    public static boolean isAllowed(final List<String> tagIds) {
        // Exact string match only; no other tag counts.
        return tagIds.contains("refinedelite:infinity_allowed");
    }
}
