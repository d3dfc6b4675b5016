package ch.h3ki.refinedelite.grid;

import ch.h3ki.refinedelite.mixin.GridScreenAccessor;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.GridType;
import com.refinedmods.refinedstorage.api.network.grid.IGrid;
import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.FluidGridStorageCacheListener;
import com.refinedmods.refinedstorage.container.GridContainerMenu;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;
import com.refinedmods.refinedstorage.screen.grid.stack.FluidGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.view.IGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the network's fluids to item grids ({@link GridType#NORMAL} and {@link GridType#CRAFTING}).
 */
public final class FluidsInItemGrid {
    private static final Logger LOGGER = LoggerFactory.getLogger("refinedelite/fluids-in-grid");

    /** Remembers, per player, the network and the fluid listener registered with it. */
    private static final Map<UUID, Attachment> ATTACHED = new ConcurrentHashMap<>();

    /**
     * Items a grid refresh set aside to join the fluids that arrive in the next one.
     *
     * <p>Items and fluids arrive in separate updates, and each rebuilds the whole view. Without this the
     * second one wipes out the first.</p>
     */
    private static List<IGridStack> heldItems = null;

    /** The mirror image of {@link #heldItems}, for a refresh that starts from the fluids. */
    private static List<IGridStack> heldFluids = null;

    private FluidsInItemGrid() {
    }

    private record Attachment(INetwork network, IStorageCacheListener listener) {
    }

    public static void attach(IGrid grid, Player player) {
        if (!(player instanceof ServerPlayer serverPlayer) || !wantsFluids(grid)) {
            return;
        }
        try {
            INetwork network = ((INetworkAwareGrid) grid).getNetwork();
            if (network == null) {
                return;
            }
            // A menu is per-player, so one can overwrite its entry and leave an old listener behind.
            detach(grid, player);

            IStorageCacheListener listener = new FluidGridStorageCacheListener(serverPlayer, network);
            network.getFluidStorageCache().addListener(listener);
            ATTACHED.put(serverPlayer.m_20148_(), new Attachment(network, listener));
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not show fluids in this grid", e);
        }
    }

    public static void detach(IGrid grid, Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Removed before unregistering, so even when removeListener throws, the entry is gone and
        // a later attach starts fresh.
        Attachment attachment = ATTACHED.remove(serverPlayer.m_20148_());
        if (attachment == null) {
            return;
        }
        try {
            attachment.network().getFluidStorageCache().removeListener(attachment.listener());
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not stop sending fluids to this grid", e);
        }
    }

    public static void captureItemsAndSetView(GridScreen screen, IGridView newView) {
        try {
            IGridView oldView = screen.getView();
            // Only plain item grids keep their items for the following fluid update.
            heldItems = oldView != null && isPlainGrid(screen)
                    ? oldView.getStacks().stream()
                            .filter(s -> !(s instanceof FluidGridStack))
                    .collect(Collectors.toCollection(ArrayList::new))
                    : null;
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not capture the grid's items before a fluid update", e);
            heldItems = null;
        }
        screen.setView(newView);
    }

    /**
     * Puts the items a grid refresh set aside in front of the fluids it delivers.
     */
    public static void mergeFluidStacks(IGridView view, List<IGridStack> fluidStacks) {
        List<IGridStack> items = heldItems;
        // Read once and cleared, so the set-aside items are merged into one fluid update only and
        // never reused by a later one.
        heldItems = null;
        if (items == null) {
            view.setStacks(fluidStacks);
            return;
        }
        try {
            // Items first and fluids after, the same order mergeItemStacks produces, so the list
            // does not reshuffle between the two kinds of update.
            List<IGridStack> merged = new ArrayList<>(items);
            merged.addAll(fluidStacks);
            view.setStacks(merged);
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not merge fluids into the grid view", e);
            // On failure only the fluids are shown; the items come back with the next item update.
            view.setStacks(fluidStacks);
        }
    }

    public static void captureFluidsAndSetView(GridScreen screen, IGridView newView) {
        try {
            IGridView oldView = screen.getView();
            heldFluids = oldView != null && isPlainGrid(screen)
                    ? oldView.getStacks().stream()
                            .filter(s -> s instanceof FluidGridStack)
                    .collect(Collectors.toCollection(ArrayList::new))
                    : null;
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not capture the grid's fluids before an item update", e);
            heldFluids = null;
        }
        screen.setView(newView);
    }

    /** Puts the fluids a grid refresh set aside back after the items it is now delivering. */
    public static void mergeItemStacks(IGridView view, List<IGridStack> itemStacks) {
        List<IGridStack> fluids = heldFluids;
        heldFluids = null;
        // No set-aside fluids, or an empty list, means the item update passes straight through.
        if (fluids == null || fluids.isEmpty()) {
            view.setStacks(itemStacks);
            return;
        }
        try {
            List<IGridStack> merged = new ArrayList<>(itemStacks);
            merged.addAll(fluids);
            view.setStacks(merged);
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not merge fluids back after an item update", e);
            view.setStacks(itemStacks);
        }
    }

    /**
     * Returns whether the grid currently shows a fluid in the clicked slot.
     */
    public static boolean clickedStackIsAFluid(GridScreen screen) {
        try {
            int slotId = ((GridScreenAccessor) screen).refinedelite$hoveredStackIndex();
            List<IGridStack> stacks = screen.getView().getStacks();
            // A hovered index of -1 or one past the end of the list counts as no fluid, so the
            // click is handled as an item click.
            IGridStack clicked = (slotId >= 0 && slotId < stacks.size()) ? stacks.get(slotId) : null;
            return clicked instanceof FluidGridStack;
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Could not tell what was clicked in the grid", e);
            return false;
        }
    }

    /**
     * Whether the screen belongs to a {@link GridType#NORMAL} or {@link GridType#CRAFTING} grid.
     */
    private static boolean isPlainGrid(GridScreen screen) {
        // The cast assumes every GridScreen is backed by a GridContainerMenu; a failure there is
        // caught by the callers and logged.
        GridType type = ((GridContainerMenu) screen.m_6262_()).getGrid().getGridType();
        return type == GridType.NORMAL || type == GridType.CRAFTING;
    }

    /**
     * Whether the grid is a network-aware {@link GridType#NORMAL} or {@link GridType#CRAFTING} grid.
     */
    private static boolean wantsFluids(IGrid grid) {
        if (!(grid instanceof INetworkAwareGrid)) {
            return false;
        }
        GridType type = grid.getGridType();
        return type == GridType.NORMAL || type == GridType.CRAFTING;
    }
}
