package ch.h3ki.refinedelite.condenser;

import ch.h3ki.refinedelite.content.EliteMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Menu of the Infinity Condenser: the 20 input slots, the output slot and the player inventory,
 * at the positions {@link InfinityCondenserScreen} draws them, plus the condensing progress.
 */
public class InfinityCondenserMenu extends AbstractContainerMenu {
    /**
     * Progress travels as per ten-thousand: the game sends data slot values as shorts, which the
     * raw unit count would overflow.
     */
    private static final int PROGRESS_SCALE = 10_000;

    private final CondenserContainer container;
    private final DataSlot progress;

    /**
     * On the client the condenser is null (EliteMenus' client factory), so the menu works on a
     * detached container and the progress arrives through the data slot.
     */
    public InfinityCondenserMenu(int syncId, Inventory inventory, @Nullable InfinityCondenserBlockEntity condenser) {
        super(EliteMenus.INFINITY_CONDENSER.get(), syncId);
        // The server wraps the live block entity; the client's container is detached and only
        // shows what the server syncs.
        this.container = condenser == null ? new CondenserContainer() : new CondenserContainer(condenser);
        this.progress = addDataSlot(condenser == null ? DataSlot.standalone() : new DataSlot() {
            @Override
            public int get() {
                // Scales 0 to 1 into 0 to 10,000, truncating: a progress of 0.5 sends 5000, well
                // inside a short.
                return (int) (condenser.getProgress() * PROGRESS_SCALE);
            }

            @Override
            public void set(int value) {
                // The server reads the block entity; nothing is set here.
            }
        });

        // quickMoveStack depends on this order: the inputs first from menu index 0, then the
        // output, then the player inventory.
        for (int row = 0; row < InfinityCondenserBlockEntity.INPUT_ROWS; row++) {
            for (int col = 0; col < InfinityCondenserBlockEntity.INPUT_COLUMNS; col++) {
                addSlot(new Slot(container, col + row * InfinityCondenserBlockEntity.INPUT_COLUMNS, 98 + col * 18, 17 + row * 18));
            }
        }
        // The output slot takes nothing; matrices only come out of it.
        addSlot(new Slot(container, CondenserContainer.OUTPUT_INDEX, 21, 56) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows; the hotbar, 0 to 8, sits below them
                // at y 179.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 121 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 179));
        }
    }

    /** Progress towards the next matrix, from 0 to 1. */
    public float getProgress() {
        return progress.get() / (float) PROGRESS_SCALE;
    }

    /** Progress as a whole percentage, from 0 to 100. */
    public int getPercent() {
        // Integer division truncates, so 9999 shows as 99.
        return progress.get() * 100 / PROGRESS_SCALE;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        // The unchanged copy is returned; the game repeats the quick move while the result is
        // non-empty and the slot still holds that item.
        ItemStack original = stack.copy();
        // Condenser slots move into the player inventory, filling from the hotbar end; player
        // stacks go into the inputs only, never into the output.
        boolean moved = slotIndex < CondenserContainer.SIZE
                ? this.moveItemStackTo(stack, CondenserContainer.SIZE, this.slots.size(), true)
                : this.moveItemStackTo(stack, 0, CondenserContainer.OUTPUT_INDEX, false);
        // Returning EMPTY stops that repeat when nothing could be moved.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }
}
