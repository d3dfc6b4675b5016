/*
 * Fills crafting-grid slots with fluid buckets, drawing the fluid from the network, both when a
 * recipe is placed and after a craft uses up buckets. fillMissingBuckets walks the empty slots and
 * tries each candidate through tryFill. tryFill simulates the fluid draw before it takes an empty
 * bucket and fills it. rememberBuckets must run before a craft and refillCraftedBuckets after it.
 * The first stores the fluid-holding bucket in each slot in a thread-local map, and the second
 * uses up that map and refills each slot whose contents changed.
 */
package ch.h3ki.refinedelite.grid;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.GridType;
import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

public final class FluidBucketTransfer {
    /**
     * Maps a slot index to a copy of the filled bucket seen there before a craft. Each thread
     * keeps its own map, and both rememberBuckets and refillCraftedBuckets empty it.
     */
    private static final ThreadLocal<Map<Integer, ItemStack>> BEFORE_CRAFT = ThreadLocal.withInitial(HashMap::new);

    private FluidBucketTransfer() {
    }

    public static void fillMissingBuckets(INetworkAwareGrid grid, Player player, ItemStack[][] possibleStacks) {
        // Stages filled buckets into empty crafting slots, drawing the fluid from the network.
        if (possibleStacks == null
                || grid.getGridType() != GridType.CRAFTING
                || !grid.isGridActive()) {
            return;
        }

        INetwork network = grid.getNetwork();
        if (network == null || !network.getSecurityManager().hasPermission(Permission.EXTRACT, player)) {
            return;
        }

        CraftingContainer matrix = grid.getCraftingMatrix();
        if (matrix == null) {
            return;
        }

        // Both bounds apply: with a nine-slot matrix and three candidate arrays, only slots 0 to 2
        // are tried, so neither the matrix nor the array is read past its end.
        int slots = Math.min(matrix.m_6643_(), possibleStacks.length);
        for (int slot = 0; slot < slots; slot++) {
            if (matrix.m_8020_(slot).m_41619_()) {
                fillFromCandidates(network, player, matrix, slot, possibleStacks[slot]);
            }
        }
    }

    private static void fillFromCandidates(
            INetwork network, Player player, CraftingContainer matrix, int slot, ItemStack[] candidates) {
        if (candidates == null) {
            return;
        }
        // Candidates are tried in order, and the first one that fills the slot ends the loop.
        for (ItemStack candidate : candidates) {
            if (tryFill(network, player, matrix, slot, candidate)) {
                return;
            }
        }
    }

    private static boolean tryFill(
            INetwork network, Player player, CraftingContainer matrix, int slot, ItemStack candidate) {
        if (candidate == null
                || candidate.m_41619_()
                || !(candidate.m_41720_() instanceof BucketItem)) {
            return false;
        }

        FluidStack wanted = FluidUtil.getFluidContained(candidate).orElse(FluidStack.EMPTY);
        if (wanted.isEmpty() || wanted.getAmount() <= 0) {
            return false;
        }

        // Check the fluid first so we do not waste an empty bucket when the network cannot supply it.
        FluidStack available = network.extractFluid(wanted, wanted.getAmount(), 1, Action.SIMULATE);
        // For a wanted amount of 1000 with only 500 stored, this returns false before any empty
        // bucket is taken.
        if (available.isEmpty() || available.getAmount() < wanted.getAmount()) {
            return false;
        }

        // A one-element array lets the callback report success. It stays false if the callback
        // never runs.
        boolean[] filled = {false};
        NetworkUtils.extractBucketFromPlayerInventoryOrNetwork(player, network, emptyBucket -> {
            FluidStack drawn = network.extractFluid(wanted, wanted.getAmount(), 1, Action.PERFORM);
            if (drawn.isEmpty() || drawn.getAmount() < wanted.getAmount()) {
                // The real draw can come up short of the simulation if storage changed in between.
                // The empty bucket already taken is then given back rather than lost.
                returnBucket(network, player, emptyBucket);
                return;
            }

            network.getFluidStorageTracker().changed(player, drawn.copy());
            matrix.m_6836_(slot, candidate.m_41777_().m_41620_(1));
            filled[0] = true;
        });
        return filled[0];
    }

    public static void rememberBuckets(INetworkAwareGrid grid) {
        // Only remember filled buckets, not ordinary empty buckets the player placed manually.
        Map<Integer, ItemStack> before = BEFORE_CRAFT.get();
        // Clearing first means that a grid without a matrix leaves no old snapshot for the next
        // refill.
        before.clear();

        CraftingContainer matrix = grid.getCraftingMatrix();
        if (matrix == null) {
            return;
        }

        for (int slot = 0; slot < matrix.m_6643_(); slot++) {
            ItemStack held = matrix.m_8020_(slot);
            if (!(held.m_41720_() instanceof BucketItem)) {
                continue;
            }

            FluidStack contained = FluidUtil.getFluidContained(held).orElse(FluidStack.EMPTY);
            if (contained.isEmpty()) {
                continue;
            }

            before.put(slot, held.m_41777_());
        }
    }

    public static void refillCraftedBuckets(INetworkAwareGrid grid, Player player) {
        Map<Integer, ItemStack> before = BEFORE_CRAFT.get();
        if (before.isEmpty()) {
            return;
        }

        // The snapshot is copied and cleared before any early return. Each snapshot therefore
        // feeds at most one refill, even when the grid is inactive or the player lacks permission.
        Map<Integer, ItemStack> wanted = new HashMap<>(before);
        before.clear();

        if (!grid.isGridActive()) {
            return;
        }

        INetwork network = grid.getNetwork();
        if (network == null || !network.getSecurityManager().hasPermission(Permission.EXTRACT, player)) {
            return;
        }

        CraftingContainer matrix = grid.getCraftingMatrix();
        if (matrix == null) {
            return;
        }

        for (Map.Entry<Integer, ItemStack> entry : wanted.entrySet()) {
            int slot = entry.getKey();
            if (slot >= matrix.m_6643_()) {
                continue;
            }

            ItemStack filled = entry.getValue();
            ItemStack now = matrix.m_8020_(slot);
            // A slot that still matches its remembered bucket was not used by the craft and needs
            // nothing.
            if (ItemStack.m_150942_(now, filled)) {
                continue;
            }

            refillOneSlot(network, player, matrix, slot, filled, now);
        }
    }

    private static void refillOneSlot(
            INetwork network, Player player, CraftingContainer matrix, int slot, ItemStack filled, ItemStack leftInSlot) {
        FluidStack wanted = FluidUtil.getFluidContained(filled).orElse(FluidStack.EMPTY);
        if (wanted.isEmpty()) {
            return;
        }

        // Only a slot holding exactly one bucket with no fluid, or an empty slot, gets refilled.
        // Anything else the craft left there is kept as it is.
        boolean emptyBucketInSlot = leftInSlot.m_41720_() instanceof BucketItem
                && FluidUtil.getFluidContained(leftInSlot).orElse(FluidStack.EMPTY).isEmpty()
                && leftInSlot.m_41613_() == 1;
        if (!emptyBucketInSlot && !leftInSlot.m_41619_()) {
            return;
        }

        FluidStack available = network.extractFluid(wanted, wanted.getAmount(), 1, Action.SIMULATE);
        if (available.isEmpty() || available.getAmount() < wanted.getAmount()) {
            return;
        }

        // The bucket left in the slot is reused, so no second empty bucket is pulled from the
        // player or the network. An empty slot instead goes through tryFill, which gets a fresh
        // bucket.
        if (emptyBucketInSlot) {
            FluidStack drawn = network.extractFluid(wanted, wanted.getAmount(), 1, Action.PERFORM);
            if (drawn.isEmpty() || drawn.getAmount() < wanted.getAmount()) {
                return;
            }
            network.getFluidStorageTracker().changed(player, drawn.copy());
            matrix.m_6836_(slot, filled.m_41777_().m_41620_(1));
        } else {
            tryFill(network, player, matrix, slot, filled);
        }
    }

    private static void returnBucket(INetwork network, Player player, ItemStack bucket) {
        // Whatever the network does not accept is offered to the player's inventory. What that
        // refuses is passed to the player through the fallback call.
        ItemStack leftover = network.insertItem(bucket, bucket.m_41613_(), Action.PERFORM);
        if (!leftover.m_41619_() && !player.m_150109_().m_36054_(leftover)) {
            player.m_36176_(leftover, false);
        }
    }
}
