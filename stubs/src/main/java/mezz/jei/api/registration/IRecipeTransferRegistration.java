// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler;

/** Where plugins register their recipe transfer handlers. */
public interface IRecipeTransferRegistration {
    IRecipeTransferHandlerHelper getTransferHelper();

    void addUniversalRecipeTransferHandler(IUniversalRecipeTransferHandler<?> handler);
}
