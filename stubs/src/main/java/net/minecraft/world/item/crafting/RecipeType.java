// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A kind of recipe, registered by id. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<Recipe<?>> CRAFTING = register("crafting");

    /** Registers a type; a name without a namespace is a minecraft one. */
    static <T extends Recipe<?>> RecipeType<T> register(String id) {
        Identifier key = Identifier.parse(id);
        RecipeType<T> type = new RecipeType<>() {
            @Override
            public String toString() {
                return key.toString();
            }
        };
        return BuiltInRegistries.RECIPE_TYPE.register(key, type);
    }
}
