/*
 * Holds the encoder grid as an immutable value and changes it only by building new records: each
 * with* method copies one list, sets one index and shares the other lists with the result. Cells
 * run parallel to slots and sides by index, and extras run parallel to extraSlots and extraSides,
 * so a caller reading position i uses the same index in each list. resizedTo moves cell data into
 * another grid size's numbering. The two codecs carry the record to saved data and over the
 * network.
 */
package ch.h3ki.refinedelite.encoder;

import ch.h3ki.refinedelite.pattern.GridSize;
import ch.h3ki.refinedelite.pattern.SlotIngredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The whole encoder grid: ingredient cells, outputs and extras, where each cell and extra also carries a target
 * slot and a target side. A slot or side of {@code -1} means none is set.
 */
public record EncoderLayoutState(
    int side,
    List<ItemStack> cells,
    List<ItemStack> outputs,
    List<Integer> slots,
    List<Integer> sides,
    boolean processing,
    List<ItemStack> extras,
    List<Integer> extraSlots,
    List<Integer> extraSides
) {
    /**
     * Lists are sized for the largest grid, so every grid size fits in the same lists.
     */
    public static final int MAX_CELLS = GridSize.THIRTEEN.cellCount();
    public static final int MAX_OUTPUTS = 3;
    public static final int MAX_EXTRAS = 9;
    /** Side value of a cell or extra with no side set. */
    public static final int DEFAULT_SIDE = -1;

    /**
     * Starts as a THREE grid with every item empty, every slot ANY_SLOT, every side DEFAULT_SIDE
     * and processing off. The lists are full length from the start, so the index-based setters
     * work without growing them.
     */
    public static EncoderLayoutState empty() {
        return new EncoderLayoutState(
            GridSize.THREE.side(),
            filled(MAX_CELLS, ItemStack.EMPTY),
            filled(MAX_OUTPUTS, ItemStack.EMPTY),
            filled(MAX_CELLS, SlotIngredient.ANY_SLOT),
            filled(MAX_CELLS, DEFAULT_SIDE),
            false,
            filled(MAX_EXTRAS, ItemStack.EMPTY),
            filled(MAX_EXTRAS, SlotIngredient.ANY_SLOT),
            filled(MAX_EXTRAS, DEFAULT_SIDE)
        );
    }

    /**
     * Returns a mutable ArrayList holding count references to the same value; a count of 0 gives
     * an empty list.
     */
    private static List<ItemStack> filled(final int count, final ItemStack value) {
        final List<ItemStack> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(value);
        }
        return list;
    }

    /**
     * Integer twin of the stack filler; the same value fills every entry.
     */
    private static List<Integer> filled(final int count, final int value) {
        final List<Integer> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(value);
        }
        return list;
    }

    /**
     * A stored side below TWO's or above THIRTEEN's falls back to THREE instead of being passed to
     * GridSize.ofSide.
     */
    public GridSize gridSize() {
        return side >= GridSize.TWO.side() && side <= GridSize.THIRTEEN.side()
            ? GridSize.ofSide(side)
            : GridSize.THREE;
    }

    /**
     * Unlike the with* setters, the readers never throw. An index below zero or past the list's
     * end answers ANY_SLOT, which also covers lists decoded shorter than MAX_CELLS.
     */
    public int slotAt(final int cell) {
        return cell >= 0 && cell < slots.size() ? slots.get(cell) : SlotIngredient.ANY_SLOT;
    }

    /**
     * Out-of-range cells read as DEFAULT_SIDE.
     */
    public int sideAt(final int cell) {
        return cell >= 0 && cell < sides.size() ? sides.get(cell) : DEFAULT_SIDE;
    }

    /**
     * Same bounds rule as slotAt, over the extra slots.
     */
    public int extraSlotAt(final int extra) {
        return extra >= 0 && extra < extraSlots.size() ? extraSlots.get(extra) : SlotIngredient.ANY_SLOT;
    }

    /**
     * Same bounds rule as sideAt, over the extra sides.
     */
    public int extraSideAt(final int extra) {
        return extra >= 0 && extra < extraSides.size() ? extraSides.get(extra) : DEFAULT_SIDE;
    }

    /**
     * Copies cells before setting, so this record stays unchanged. An index outside the list
     * throws IndexOutOfBoundsException from ArrayList.set rather than growing the list.
     */
    public EncoderLayoutState withCell(final int cell, final ItemStack stack) {
        final List<ItemStack> next = new ArrayList<>(cells);
        next.set(cell, stack);
        return new EncoderLayoutState(side, next, outputs, slots, sides, processing, extras, extraSlots, extraSides);
    }

    /**
     * Same copy-then-set pattern for one output; the other lists are shared by reference with the
     * new record.
     */
    public EncoderLayoutState withOutput(final int output, final ItemStack stack) {
        final List<ItemStack> next = new ArrayList<>(outputs);
        next.set(output, stack);
        return new EncoderLayoutState(side, cells, next, slots, sides, processing, extras, extraSlots, extraSides);
    }

    /**
     * Changes only the slot; the cell's item and side stay as they are.
     */
    public EncoderLayoutState withSlot(final int cell, final int slot) {
        final List<Integer> next = new ArrayList<>(slots);
        next.set(cell, slot);
        return new EncoderLayoutState(side, cells, outputs, next, sides, processing, extras, extraSlots, extraSides);
    }

    /**
     * Changes only the side; the cell's item and slot stay as they are.
     */
    public EncoderLayoutState withSide(final int cell, final int targetSide) {
        final List<Integer> next = new ArrayList<>(sides);
        next.set(cell, targetSide);
        return new EncoderLayoutState(side, cells, outputs, slots, next, processing, extras, extraSlots, extraSides);
    }

    /**
     * Sets an extra's item without touching its slot or side.
     */
    public EncoderLayoutState withExtra(final int extra, final ItemStack stack) {
        final List<ItemStack> next = new ArrayList<>(extras);
        next.set(extra, stack);
        return new EncoderLayoutState(side, cells, outputs, slots, sides, processing, next, extraSlots, extraSides);
    }

    public EncoderLayoutState withExtraSlot(final int extra, final int slot) {
        final List<Integer> next = new ArrayList<>(extraSlots);
        next.set(extra, slot);
        return new EncoderLayoutState(side, cells, outputs, slots, sides, processing, extras, next, extraSides);
    }

    public EncoderLayoutState withExtraSide(final int extra, final int targetSide) {
        final List<Integer> next = new ArrayList<>(extraSides);
        next.set(extra, targetSide);
        return new EncoderLayoutState(side, cells, outputs, slots, sides, processing, extras, extraSlots, next);
    }

    /**
     * Only the mode flag changes; no list is copied.
     */
    public EncoderLayoutState withProcessing(final boolean nowProcessing) {
        return new EncoderLayoutState(side, cells, outputs, slots, sides, nowProcessing, extras, extraSlots, extraSides);
    }

    /**
     * Remaps every cell's placement into {@code to}'s numbering. The per-cell slot/side data moves along with the
     * item; cells that have no place in the new grid are dropped.
     */
    public EncoderLayoutState resizedTo(final GridSize to) {
        // Reads the current size through gridSize(), so an out-of-range side is treated as THREE
        // here too.
        final GridSize from = gridSize();
        // Starts from fresh full-length defaults. Anything at an index the loop never writes,
        // including entries past the old grid's cell count, comes back empty with ANY_SLOT and
        // DEFAULT_SIDE.
        final List<ItemStack> migratedCells = filled(MAX_CELLS, ItemStack.EMPTY);
        final List<Integer> migratedSlots = filled(MAX_CELLS, SlotIngredient.ANY_SLOT);
        final List<Integer> migratedSides = filled(MAX_CELLS, DEFAULT_SIDE);
        for (int cell = 0; cell < from.cellCount(); cell++) {
            final int destination = from.remapCellTo(cell, to);
            // A negative destination marks a cell with no place in the target grid. Its item, slot
            // and side are skipped together, so the three lists stay aligned.
            if (destination >= 0) {
                migratedCells.set(destination, cells.get(cell));
                migratedSlots.set(destination, slots.get(cell));
                migratedSides.set(destination, sides.get(cell));
            }
        }
        // Only the cell lists are rebuilt; outputs, extras with their slots and sides, and the
        // processing flag carry over unchanged.
        return new EncoderLayoutState(to.side(), migratedCells, outputs, migratedSlots, migratedSides, processing, extras, extraSlots, extraSides);
    }

    /**
     * The side and the four grid lists are required keys. Processing and the three extra lists are
     * optional, decoding to false and to full-length MAX_EXTRAS defaults, so data written without
     * them still loads. List lengths are not checked here.
     */
    public static Codec<EncoderLayoutState> codec() {
        return RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("side").forGetter(EncoderLayoutState::side),
            Codec.list(ItemStack.OPTIONAL_CODEC).fieldOf("cells").forGetter(EncoderLayoutState::cells),
            Codec.list(ItemStack.OPTIONAL_CODEC).fieldOf("outputs").forGetter(EncoderLayoutState::outputs),
            Codec.list(Codec.INT).fieldOf("slots").forGetter(EncoderLayoutState::slots),
            Codec.list(Codec.INT).fieldOf("sides").forGetter(EncoderLayoutState::sides),
            Codec.BOOL.optionalFieldOf("processing", false).forGetter(EncoderLayoutState::processing),
            Codec.list(ItemStack.OPTIONAL_CODEC).optionalFieldOf("extras", filled(MAX_EXTRAS, ItemStack.EMPTY)).forGetter(EncoderLayoutState::extras),
            Codec.list(Codec.INT).optionalFieldOf("extraSlots", filled(MAX_EXTRAS, SlotIngredient.ANY_SLOT)).forGetter(EncoderLayoutState::extraSlots),
            Codec.list(Codec.INT).optionalFieldOf("extraSides", filled(MAX_EXTRAS, DEFAULT_SIDE)).forGetter(EncoderLayoutState::extraSides)
        ).apply(instance, EncoderLayoutState::new));
    }

    /**
     * Decoding caps cells, slots and sides at MAX_CELLS entries, outputs at MAX_OUTPUTS and extras
     * at MAX_EXTRAS, and rejects a longer list. Encoding writes whatever lengths the record holds.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, EncoderLayoutState> streamCodec() {
        final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> stacks =
            ByteBufCodecs.collection(ArrayList::new, ItemStack.OPTIONAL_STREAM_CODEC);
        final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> cellStacks =
            ByteBufCodecs.collection(ArrayList::new, ItemStack.OPTIONAL_STREAM_CODEC, MAX_CELLS);
        final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> outputStacks =
            ByteBufCodecs.collection(ArrayList::new, ItemStack.OPTIONAL_STREAM_CODEC, MAX_OUTPUTS);
        final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> extraStacks =
            ByteBufCodecs.collection(ArrayList::new, ItemStack.OPTIONAL_STREAM_CODEC, MAX_EXTRAS);
        final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> ints =
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.VAR_INT);
        final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> cellInts =
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.VAR_INT, MAX_CELLS);
        final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> extraInts =
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.VAR_INT, MAX_EXTRAS);
        return new StreamCodec<>() {
            @Override
            public EncoderLayoutState decode(final RegistryFriendlyByteBuf buf) {
                // Reads fields in exactly the order encode writes them: side, cells, outputs,
                // slots, sides, processing, extras, extraSlots, extraSides. Changing the order on
                // one side only breaks every packet.
                return new EncoderLayoutState(
                    ByteBufCodecs.VAR_INT.decode(buf),
                    cellStacks.decode(buf),
                    outputStacks.decode(buf),
                    cellInts.decode(buf),
                    cellInts.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    extraStacks.decode(buf),
                    extraInts.decode(buf),
                    extraInts.decode(buf));
            }

            @Override
            public void encode(final RegistryFriendlyByteBuf buf, final EncoderLayoutState state) {
                // Slot and side values of -1 go out as negative VarInts, which take five bytes
                // each.
                ByteBufCodecs.VAR_INT.encode(buf, state.side());
                stacks.encode(buf, state.cells());
                stacks.encode(buf, state.outputs());
                ints.encode(buf, state.slots());
                ints.encode(buf, state.sides());
                ByteBufCodecs.BOOL.encode(buf, state.processing());
                stacks.encode(buf, state.extras());
                ints.encode(buf, state.extraSlots());
                ints.encode(buf, state.extraSides());
            }
        };
    }
}
