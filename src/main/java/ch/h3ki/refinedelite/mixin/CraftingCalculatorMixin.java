/*
 * Replaces the first IStackList.copy call inside CraftingCalculator.calculate. The calculator then
 * works on a copy that BucketSynthesis.addFillableBuckets has added to, using the calculator's
 * network. Only the copy is changed; the live list passed in is left as it was. Any runtime
 * exception or linkage error from the bucket step is swallowed, and the copy is still returned,
 * possibly without the extra buckets.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.grid.BucketSynthesis;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.calculator.CraftingCalculator;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Adds fillable buckets to the snapshot the crafting calculator sees.
 */
@Mixin(CraftingCalculator.class)
public abstract class CraftingCalculatorMixin {
    @Shadow(remap = false)
    private INetwork network;

    @Redirect(
        method = "calculate",
        at = @At(
            value = "INVOKE",
            target = "Lcom/refinedmods/refinedstorage/api/util/IStackList;copy()Lcom/refinedmods/refinedstorage/api/util/IStackList;",
            ordinal = 0,
            remap = false
        ),
        remap = false,
        require = 1
    )
    private IStackList<ItemStack> refinedelite$snapshotWithFillableBuckets(IStackList<ItemStack> live) {
        IStackList<ItemStack> snapshot = live.copy();
        try {
            BucketSynthesis.addFillableBuckets(this.network, snapshot);
        } catch (RuntimeException | LinkageError ignored) {
            // A failure here must not stop the calculation.
        }
        return snapshot;
    }
}
