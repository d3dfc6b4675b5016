// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.recipe.transfer;

/** Why a recipe cannot be moved into a menu. */
public interface IRecipeTransferError {
    Type getType();

    enum Type {
        INTERNAL,
        USER_FACING,
        COSMETIC
    }
}
