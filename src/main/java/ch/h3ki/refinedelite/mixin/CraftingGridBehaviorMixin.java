package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.grid.FluidBucketTransfer;

import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.network.grid.CraftingGridBehavior;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into crafting grids:
 * first method: fill missing buckets from the network's fluids after a recipe transfer.
 * Second method: record buckets in the grid before crafting.
 * Third method: refill the crafted buckets after crafting.
 */
@Mixin(CraftingGridBehavior.class)
public abstract class CraftingGridBehaviorMixin {
    /**
     * Runs after the normal transfer, so only buckets it left missing are filled.
     */
    @Inject(
        method = "onRecipeTransfer(Lcom/refinedmods/refinedstorage/api/network/grid/INetworkAwareGrid;Lnet/minecraft/world/entity/player/Player;[[Lnet/minecraft/world/item/ItemStack;)V",
        at = @At("RETURN"),
        remap = false,
        require = 1
    )
    private void refinedelite$fillBucketsFromNetworkFluids(INetworkAwareGrid grid, Player player,
                                                           ItemStack[][] possibleStacks, CallbackInfo callback) {
        try {
            FluidBucketTransfer.fillMissingBuckets(grid, player, possibleStacks);
        } catch (RuntimeException | LinkageError ignored) {
            // The recipe transfer must work, even if the fluid part fails.
        }
    }

    /**
     * The buckets must be recorded here, at the start, so the hook that runs after crafting can
     * compare against them.
     */
    @Inject(
        method = "onCrafted(Lcom/refinedmods/refinedstorage/api/network/grid/INetworkAwareGrid;Lnet/minecraft/world/item/crafting/CraftingRecipe;Lnet/minecraft/world/entity/player/Player;Lcom/refinedmods/refinedstorage/api/util/IStackList;Lcom/refinedmods/refinedstorage/api/util/IStackList;)V",
        at = @At("HEAD"),
        remap = false,
        require = 1
    )
    private void refinedelite$noteBucketsBeforeCraft(INetworkAwareGrid grid, CraftingRecipe recipe, Player player,
                                                     IStackList<ItemStack> availableItems,
                                                     IStackList<ItemStack> usedStacks, CallbackInfo callback) {
        try {
            FluidBucketTransfer.rememberBuckets(grid);
        } catch (RuntimeException | LinkageError ignored) {
            // The crafting must work, even if the fluid part fails.
        }
    }

    /**
     * Runs after crafting has used the ingredients, so emptied buckets can be refilled from the
     * network.
     */
    @Inject(
        method = "onCrafted(Lcom/refinedmods/refinedstorage/api/network/grid/INetworkAwareGrid;Lnet/minecraft/world/item/crafting/CraftingRecipe;Lnet/minecraft/world/entity/player/Player;Lcom/refinedmods/refinedstorage/api/util/IStackList;Lcom/refinedmods/refinedstorage/api/util/IStackList;)V",
        at = @At("RETURN"),
        remap = false,
        require = 1
    )
    private void refinedelite$refillBucketsAfterCraft(INetworkAwareGrid grid, CraftingRecipe recipe, Player player,
                                                      IStackList<ItemStack> availableItems,
                                                      IStackList<ItemStack> usedStacks, CallbackInfo callback) {
        try {
            FluidBucketTransfer.refillCraftedBuckets(grid, player);
        } catch (RuntimeException | LinkageError ignored) {
            // The crafting must work, even if the fluid part fails.
        }
    }
}
