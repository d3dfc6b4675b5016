// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.Level;

/** The client's copy of the world; it holds no recipes. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public RecipeAccess recipeAccess() {
        return new RecipeAccess() {
        };
    }
}
