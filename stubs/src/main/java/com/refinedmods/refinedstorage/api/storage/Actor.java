// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.storage;

/** Who moves resources. */
public interface Actor {
    Actor EMPTY = new Actor() {
    };
}
