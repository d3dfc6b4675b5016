// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.UUID;

/** A pattern as the network reads it. */
public record Pattern(UUID id, PatternLayout layout) {
}
