/*
 * Ties FluidsInItemGrid.attach and detach to the grid menu's lifetime. attach runs once the
 * constructor has finished, with the grid and player it was given. detach runs at the start of
 * removed, with the grid the menu keeps in its field.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.grid.FluidsInItemGrid;

import com.refinedmods.refinedstorage.api.network.grid.IGrid;
import com.refinedmods.refinedstorage.blockentity.BaseBlockEntity;
import com.refinedmods.refinedstorage.container.GridContainerMenu;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Attaches fluid listening to a grid while its menu is open. */
@Mixin(GridContainerMenu.class)
public abstract class GridContainerMenuMixin {
    @Shadow(remap = false)
    @Final
    private IGrid grid;

    /**
     * At RETURN the constructor has set up the menu before attach runs.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false, require = 1)
    private void refinedelite$alsoListenForFluids(IGrid grid, BaseBlockEntity blockEntity, Player player,
                                                  int windowId, CallbackInfo callback) {
        FluidsInItemGrid.attach(grid, player);
    }

    @Inject(method = "removed", at = @At("HEAD"), require = 1)
    private void refinedelite$stopListeningForFluids(Player player, CallbackInfo callback) {
        FluidsInItemGrid.detach(this.grid, player);
    }
}
