/*
 * Takes over WirelessGrid.getFluidHandler from its start. When getNetwork returns a network, the
 * call returns that network's fluid grid handler and the original body is skipped. With no
 * network, the original method runs unchanged.
 */
package ch.h3ki.refinedelite.mixin;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.handler.IFluidGridHandler;
import com.refinedmods.refinedstorage.blockentity.grid.WirelessGrid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WirelessGrid.class)
public abstract class WirelessGridFluidHandlerMixin {
    @Shadow(remap = false)
    public abstract INetwork getNetwork();

    @Inject(method = "getFluidHandler", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void refinedelite$provideFluidHandler(CallbackInfoReturnable<IFluidGridHandler> callback) {
        INetwork network = this.getNetwork();
        if (network != null) {
            callback.setReturnValue(network.getFluidGridHandler());
        }
    }
}
