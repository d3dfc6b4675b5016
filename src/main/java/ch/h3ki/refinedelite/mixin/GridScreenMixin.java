package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.grid.FluidsInItemGrid;

import com.refinedmods.refinedstorage.api.network.grid.GridType;
import com.refinedmods.refinedstorage.api.network.grid.IGrid;
import com.refinedmods.refinedstorage.container.GridContainerMenu;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Treats an empty-handed click on a fluid shown in an item grid as a click in a fluid grid.
 */
@Mixin(GridScreen.class)
public abstract class GridScreenMixin {
    @Redirect(
        method = "mouseClicked",
        at = @At(
            value = "INVOKE",
            target = "Lcom/refinedmods/refinedstorage/api/network/grid/IGrid;getGridType()Lcom/refinedmods/refinedstorage/api/network/grid/GridType;",
            remap = false
        ),
        require = 1
    )
    private GridType refinedelite$typeOfWhatWasClicked(IGrid grid) {
        GridType actual = grid.getGridType();

        // Only item grids are affected.
        if (actual != GridType.NORMAL && actual != GridType.CRAFTING) {
            return actual;
        }
        GridScreen screen = (GridScreen) (Object) this;
        // A click with something on the cursor is handled as usual.
        if (!((GridContainerMenu) (Object) screen.m_6262_()).m_142621_().m_41619_()) {
            return actual;
        }
        return FluidsInItemGrid.clickedStackIsAFluid(screen) ? GridType.FLUID : actual;
    }
}
