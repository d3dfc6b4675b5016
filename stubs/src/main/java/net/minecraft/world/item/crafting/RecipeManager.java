// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The server's recipes, by id. */
public class RecipeManager implements RecipeAccess {
    private final Map<Identifier, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void add(RecipeHolder<?> holder) {
        recipes.put(holder.id().identifier(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(recipes.values());
    }
}
