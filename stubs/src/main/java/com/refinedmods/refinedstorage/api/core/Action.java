// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.core;

/** Whether a move is only tried or really done. */
public enum Action {
    SIMULATE,
    EXECUTE
}
