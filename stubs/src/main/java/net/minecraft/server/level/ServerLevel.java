// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The server's world, with its recipe manager. */
public class ServerLevel extends Level {
    private final RecipeManager recipes = new RecipeManager();

    public ServerLevel() {
        super(false);
    }

    @Override
    public RecipeManager recipeAccess() {
        return recipes;
    }

    /** One game tick. */
    public void tick() {
        // Only block entities tick here.
        tickBlockEntities();
    }
}
