// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.api.autocrafting;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.List;

/** What a pattern takes and gives; internal ones are crafted by the network itself, external ones by a machine. */
public record PatternLayout(List<Ingredient> ingredients, List<ResourceAmount> outputs, List<ResourceAmount> byproducts, Type type) {
    public enum Type {
        INTERNAL,
        EXTERNAL
    }

    public static PatternLayout internal(List<Ingredient> ingredients, List<ResourceAmount> outputs, List<ResourceAmount> byproducts) {
        return new PatternLayout(ingredients, outputs, byproducts, Type.INTERNAL);
    }

    public static PatternLayout external(List<Ingredient> ingredients, List<ResourceAmount> outputs) {
        return new PatternLayout(ingredients, outputs, List.of(), Type.EXTERNAL);
    }
}
