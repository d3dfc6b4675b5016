/*
 * Presents the condenser's 20 input slots and single output slot as one flat container, so
 * container-index handling sees one list while reads and writes go to the two separate lists.
 * Indices below OUTPUT_INDEX address the input list directly, and OUTPUT_INDEX itself maps to
 * output slot 0. A container built from a block entity works on that entity's own lists and
 * forwards change marks to it. The no-argument form owns fresh empty lists and has no block
 * entity.
 */
package ch.h3ki.refinedelite.condenser;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A {@link Container} view over the condenser's {@code Input}+{@code Output}
 * slot lists, so vanilla {@code AbstractContainerMenu} handling (shift-click
 * moves, slot sync) works. Input slots come first, the output slot
 * ({@link #OUTPUT_INDEX}) last.
 */
public class CondenserContainer implements Container {

    public static final int OUTPUT_INDEX = InfinityCondenserBlockEntity.INPUT_SLOTS;
    public static final int SIZE = OUTPUT_INDEX + 1;

    private final NonNullList<ItemStack> input;
    private final NonNullList<ItemStack> output;
    /**
     * Null only for the no-argument form; setChanged and stillValid check for that case.
     */
    private final @Nullable InfinityCondenserBlockEntity condenser;

    public CondenserContainer() {
        this.input = NonNullList.withSize(OUTPUT_INDEX, ItemStack.EMPTY);
        this.output = NonNullList.withSize(1, ItemStack.EMPTY);
        this.condenser = null;
    }

    public CondenserContainer(InfinityCondenserBlockEntity condenser) {
        // The lists are shared, not copied, so every change here is a change to the block entity's
        // stored slots.
        this.input = condenser.getInput();
        this.output = condenser.getOutput();
        this.condenser = condenser;
    }

    private NonNullList<ItemStack> listFor(int index) {
        return index >= OUTPUT_INDEX ? this.output : this.input;
    }

    private int indexIn(int index) {
        // With 20 input slots, index 20 becomes output index 0, and indices 0 to 19 pass through
        // unchanged.
        return index >= OUTPUT_INDEX ? index - OUTPUT_INDEX : index;
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < SIZE; i++) {
            if (!getItem(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        return listFor(index).get(indexIn(index));
    }

    @Override
    public ItemStack removeItem(int index, int amount) {
        ItemStack split = ContainerHelper.removeItem(listFor(index), indexIn(index), amount);
        if (!split.isEmpty()) {
            setChanged();
        }
        return split;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        // Unlike removeItem, this does not call setChanged, so the block entity is not marked as
        // changed.
        return ContainerHelper.takeItem(listFor(index), indexIn(index));
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        listFor(index).set(indexIn(index), stack);
        setChanged();
    }

    @Override
    public void setChanged() {
        if (this.condenser != null) {
            this.condenser.setChanged();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is the squared distance, which allows 8 blocks between the block and the player;
        // with no block entity the container is always valid.
        return this.condenser == null
                || this.condenser.getBlockPos().distSqr(player.blockPosition()) <= 64.0;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        // Only the input slots accept placed items; the output slot can only be taken from.
        return index < OUTPUT_INDEX;
    }

    @Override
    public void clearContent() {
        // Resets the slots of the shared lists, so the block entity's contents are emptied too.
        this.input.clear();
        this.output.clear();
    }
}
