// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

/** JEI while it runs. */
public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
}
