// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;

/** Says where on a screen an ingredient dragged from JEI may be dropped. */
public interface IGhostIngredientHandler<T> {
    <I> List<Target<I>> getTargetsTyped(T gui, ITypedIngredient<I> ingredient, boolean doStart);

    void onComplete();

    interface Target<I> {
        Rect2i getArea();

        void accept(I ingredient);
    }
}
