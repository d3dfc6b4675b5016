package ch.h3ki.refinedelite.condenser;

import ch.h3ki.refinedelite.content.EliteBlockEntities;
import ch.h3ki.refinedelite.content.EliteItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jspecify.annotations.Nullable;

/**
 * Holds all input (items and fluid) and output (matrix) for an Infinity Condenser, and
 * runs the condensing simulation.
 *
 * <p><b>Every</b> item in the input slots is consumed each tick into {@code condensed} units
 * at 1:1, regardless of what it is. Each fluid mB consumed adds {@code 1/}{@link #MB_PER_UNIT}
 * of a unit via an internal remainder accumulator. Completed matrices go into a single output
 * stack slot.
 */
public class InfinityCondenserBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Units needed per matrix; each item is one unit, so 256,000 items make one matrix.
     */
    public static final long REQUIRED = 256_000L;
    public static final int INPUT_COLUMNS = 4;
    public static final int INPUT_ROWS = 5;
    public static final int INPUT_SLOTS = INPUT_COLUMNS * INPUT_ROWS;

    static final int MB_PER_UNIT = 1000; // 1 unit per 1000 mB consumed.

    private static final String TAG_INPUT = "Input";
    private static final String TAG_OUTPUT = "Output";
    private static final String TAG_COUNT = "Condensed";
    private static final String TAG_REMAINDER = "FluidRemainder";

    private final NonNullList<ItemStack> input = NonNullList.withSize(INPUT_SLOTS, ItemStack.EMPTY);
    private final NonNullList<ItemStack> output = NonNullList.withSize(1, ItemStack.EMPTY);
    private long condensed;
    private int fluidRemainder;
    /** Puts progress and the output back when a transaction that changed them is not committed. */
    final SnapshotJournal<Snapshot> journal = new SnapshotJournal<>() {
        @Override
        protected Snapshot createSnapshot() {
            return new Snapshot(condensed, fluidRemainder, output.get(0).copy());
        }

        @Override
        protected void revertToSnapshot(Snapshot snapshot) {
            condensed = snapshot.condensed();
            fluidRemainder = snapshot.fluidRemainder();
            output.set(0, snapshot.output());
        }
    };

    private record Snapshot(long condensed, int fluidRemainder, ItemStack output) {
    }

    public InfinityCondenserBlockEntity(BlockPos pos, BlockState state) {
        super(EliteBlockEntities.INFINITY_CONDENSER.get(), pos, state);
    }

    public NonNullList<ItemStack> getInput() {
        return this.input;
    }

    public NonNullList<ItemStack> getOutput() {
        return this.output;
    }

    public long getCondensed() {
        return this.condensed;
    }

    public float getProgress() {
        // Capped at 1 because condensed can exceed REQUIRED while the output slot is full.
        return Math.min(1.0F, this.condensed / (float) REQUIRED);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, InfinityCondenserBlockEntity be) {
        // Condensing runs only on the server; the client gets its state through block updates.
        if (level.isClientSide()) {
            return;
        }
        // Input is consumed before production so items inserted this tick can complete a matrix in
        // the same tick.
        be.consumeAllInput();
        be.tryProduceMatrix();
    }

    /** Every item in the input slots counts as condensing toward the matrix (1:1). */
    private void consumeAllInput() {
        long gained = 0;
        for (int i = 0; i < this.input.size(); i++) {
            ItemStack stack = this.input.get(i);
            if (!stack.isEmpty()) {
                gained += stack.getCount();
                this.input.set(i, ItemStack.EMPTY);
            }
        }
        // Syncs once per tick rather than once per slot.
        if (gained > 0) {
            this.condensed += gained;
            sync();
        }
    }

    /** {@code amount} mB of any fluid count toward the matrix. */
    int consumeFluid(int amount, boolean simulate) {
        if (amount <= 0) {
            return 0;
        }
        if (!simulate) {
            // The remainder carries sub-unit fluid between calls: 400 mB then 700 mB gives a total
            // of 1100, which credits 1 unit and keeps 100.
            int total = this.fluidRemainder + amount;
            addUnits(total / MB_PER_UNIT); // integer truncation of how many whole units this pushes it past
            this.fluidRemainder = total % MB_PER_UNIT;
        }
        return amount; // every mB in is consumed; there is no "wrong fluid"
    }

    /** Credit units from any condense source (item consumption or fluid). */
    void addUnits(long units) {
        // Zero or negative credits are ignored, which also skips the sync when fluid totals stay
        // under a whole unit.
        if (units <= 0) {
            return;
        }
        this.condensed += units;
        sync();
    }

    private void tryProduceMatrix() {
        boolean produced = false;
        // Can produce several matrices in one tick when condensed holds multiples of REQUIRED,
        // stopping only at a full stack.
        while (this.condensed >= REQUIRED) {
            ItemStack out = this.output.get(0);
            if (!out.isEmpty() && out.getCount() >= out.getMaxStackSize()) {
                break; // output full; hold the excess in `condensed` until space frees up
            }
            this.condensed -= REQUIRED;
            if (out.isEmpty()) {
                this.output.set(0, new ItemStack(EliteItems.INFINITY_MATRIX.get()));
            } else {
                out.grow(1);
            }
            produced = true;
        }
        if (produced) {
            sync();
        }
    }

    /**
     * Marks the block entity for saving and sends a block update (flag 3) so clients redraw
     * progress.
     */
    private void sync() {
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.refinedelite.infinity_condenser");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new InfinityCondenserMenu(syncId, inventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The lists are cleared first because loadAllItems only fills the slots stored in the tag;
        // empty saved slots would otherwise keep stale items.
        this.input.clear();
        this.output.clear();
        ContainerHelper.loadAllItems(input.childOrEmpty(TAG_INPUT), this.input);
        ContainerHelper.loadAllItems(input.childOrEmpty(TAG_OUTPUT), this.output);
        // Missing keys default to zero, so older saves start with no progress.
        this.condensed = input.getLongOr(TAG_COUNT, 0L);
        this.fluidRemainder = input.getIntOr(TAG_REMAINDER, 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output.child(TAG_INPUT), this.input);
        ContainerHelper.saveAllItems(output.child(TAG_OUTPUT), this.output);
        output.putLong(TAG_COUNT, this.condensed);
        output.putInt(TAG_REMAINDER, this.fluidRemainder);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Clients receive condensed progress through this packet, sent on each sync.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
