// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.storage;

/** A disk's capacity and how much of it is used. */
public record StorageInfo(long capacity, long stored) {
}
