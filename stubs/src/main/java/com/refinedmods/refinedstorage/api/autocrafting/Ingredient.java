// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.autocrafting;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.List;

/** An amount of any one of the inputs. */
public record Ingredient(long amount, List<ResourceKey> inputs) {
}
