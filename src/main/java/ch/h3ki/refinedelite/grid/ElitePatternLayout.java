/*
 * Holds one pattern's item stacks in fixed-size lists: the grid cells, the outputs, the extras and
 * a single station item. Alongside them sit per-index int arrays for slot and side targets, where
 * -1 means nothing is pinned. Cells and extras are matched to their targets purely by index. So
 * anything that moves stacks, such as remap, must move the same indices in both arrays. The whole
 * state round-trips through save and load on a CompoundTag.
 */
package ch.h3ki.refinedelite.grid;

import ch.h3ki.refinedelite.pattern.GridSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

/**
 * The complete configuration of one Elite Pattern grid: cells, outputs, extras,
 * their slot and side targets, and an optional station.
 *
 * <p>Cells and their targets are remapped together when the grid size changes.</p>
 */
public class ElitePatternLayout
{
    /**
     * Every cell list and target array is sized for the largest grid whatever size is in use;
     * remap decides which indices a given size occupies.
     */
    public static final int MAX_CELLS = GridSize.THIRTEEN.cellCount();
    public static final int MAX_OUTPUTS = 3;
    public static final int MAX_EXTRAS = 9;

    private static final String TAG_CELLS = "Cells";
    private static final String TAG_OUTPUTS = "Outputs";
    private static final String TAG_TARGETS = "Targets";
    private static final String TAG_SIDES = "Sides";
    private static final String TAG_EXTRAS = "Extras";
    private static final String TAG_EXTRA_TARGETS = "ExtraTargets";

    private static final String TAG_EXTRA_SIDES = "ExtraSides";
    private static final String TAG_STATION = "Station";
    /**
     * Matches the -1 stored in the side arrays; getSide and getExtraSide read it as Direction.UP.
     */
    public static final int DEFAULT_SIDE = -1;

    private final NonNullList<ItemStack> cells = NonNullList.m_122780_(MAX_CELLS, ItemStack.f_41583_);
    private final NonNullList<ItemStack> outputs = NonNullList.m_122780_(MAX_OUTPUTS, ItemStack.f_41583_);

    private final int[] slotTargets = new int[MAX_CELLS]; // -1 = auto, otherwise target inventory slot
    /**
     * Holds a Direction ordinal or -1, indexed like cells.
     */
    private final int[] sideTargets = new int[MAX_CELLS];

    /** The optional station item of this pattern, kept as a single item. */
    private ItemStack station = ItemStack.f_41583_;

    private final NonNullList<ItemStack> extras = NonNullList.m_122780_(MAX_EXTRAS, ItemStack.f_41583_);
    /**
     * Both arrays line up index for index with extras.
     */
    private final int[] extraSlotTargets = new int[MAX_EXTRAS];
    private final int[] extraSideTargets = new int[MAX_EXTRAS];

    public ElitePatternLayout()
    {
        // Needed because new int arrays start at 0, which would otherwise read as pinned to slot 0
        // and to the side with ordinal 0.
        clearTargets();
    }

    public NonNullList<ItemStack> getCells()
    {
        return cells;
    }

    public NonNullList<ItemStack> getOutputs()
    {
        return outputs;
    }

    public ItemStack getStation()
    {
        return station;
    }

    public void setStation(final ItemStack stack)
    {
        // Only the item identity is kept; the count is always one.
        this.station = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_255036_(1);
    }

    public int getSlotTarget(final int cell)
    {
        // Out-of-range cells read as -1, the same as an unpinned cell, so callers need no bounds
        // check.
        if (cell < 0 || cell >= slotTargets.length) {
            return -1;
        }
        return slotTargets[cell];
    }

    public void setSlotTarget(final int cell, final int target)
    {
        if (cell < 0 || cell >= slotTargets.length) {
            return;
        }
        // Clamps anything below -1 to -1; there is no upper bound here, so the caller or the
        // inserter must handle slots beyond the machine.
        slotTargets[cell] = Math.max(-1, target);
    }

    public void cycleSlotTarget(final int cell, final int direction)
    {
        // Cycles through -1..MAX_CELLS and wraps at both ends: -1 stepped by -1 gives -2, which
        // becomes MAX_CELLS, and MAX_CELLS stepped by +1 becomes -1. A step larger than 1 lands on
        // the far end rather than wrapping by modulo, e.g. 0 stepped by -2 gives MAX_CELLS.
        int next = getSlotTarget(cell) + direction;
        if (next < -1) {
            next = MAX_CELLS;
        } else if (next > MAX_CELLS) {
            next = -1;
        }
        setSlotTarget(cell, next);
    }

    /**
     * Carry every cell and its assignments over to a different grid size, using
     * {@link GridSize#remapCellTo}.
     *
     * <p>Cells that have no place in the new size are dropped; see
     * {@link #wouldLoseCells} to check for that first.</p>
     */
    public void remap(final GridSize from, final GridSize to)
    {
        // Builds the result in separate buffers because source and destination indices can
        // overlap; writing in place could overwrite a cell before it is read. Every index starts
        // empty and unpinned, so any destination no cell maps to ends up clear.
        final List<ItemStack> movedCells = new ArrayList<>(Collections.nCopies(MAX_CELLS, ItemStack.f_41583_));
        final int[] movedTargets = new int[MAX_CELLS];
        final int[] movedSides = new int[MAX_CELLS];
        Arrays.fill(movedTargets, -1);
        Arrays.fill(movedSides, -1);

        // Only the first from.cellCount() indices are read; a negative destination drops that cell
        // along with its slot and side target.
        for (int cell = 0; cell < from.cellCount(); cell++) {
            final int destination = from.remapCellTo(cell, to);
            if (destination >= 0) {
                movedCells.set(destination, cells.get(cell));
                movedTargets[destination] = slotTargets[cell];
                movedSides[destination] = sideTargets[cell];
            }
        }

        // Copies back across all MAX_CELLS indices, so cells beyond the old size are also reset.
        for (int cell = 0; cell < cells.size(); cell++) {
            cells.set(cell, movedCells.get(cell));
            slotTargets[cell] = movedTargets[cell];
            sideTargets[cell] = movedSides[cell];
        }
    }

    /** True when shrinking would drop at least one filled ingredient slot. */
    public boolean wouldLoseCells(final GridSize from, final GridSize to)
    {
        for (int cell = 0; cell < from.cellCount(); cell++) {
            // Only non-empty cells count; a pin on an empty cell that falls off the grid is
            // dropped without being reported.
            if (!cells.get(cell).m_41619_() && from.remapCellTo(cell, to) < 0) {
                return true;
            }
        }
        return false;
    }

    public void clear()
    {
        // These lists keep their fixed size; clearing refills each index with an empty stack.
        cells.clear();
        outputs.clear();
        extras.clear();
        station = ItemStack.f_41583_;
        clearTargets();
    }

    private void clearTargets()
    {
        Arrays.fill(slotTargets, -1);
        Arrays.fill(sideTargets, -1);
        Arrays.fill(extraSlotTargets, -1);
        Arrays.fill(extraSideTargets, -1);
    }

    public NonNullList<ItemStack> getExtras()
    {
        return extras;
    }

    public int getExtraSlotTarget(final int extra)
    {
        return (extra < 0 || extra >= extraSlotTargets.length) ? -1 : extraSlotTargets[extra];
    }

    public void cycleExtraSlotTarget(final int extra, final int direction)
    {
        if (extra < 0 || extra >= extraSlotTargets.length) {
            return;
        }
        int next = extraSlotTargets[extra] + direction;
        if (next < -1) {
            next = MAX_CELLS;
        } else if (next > MAX_CELLS) {
            next = -1;
        }
        extraSlotTargets[extra] = next;
    }

    public int getExtraSideTarget(final int extra)
    {
        return (extra < 0 || extra >= extraSideTargets.length) ? -1 : extraSideTargets[extra];
    }

    public Direction getExtraSide(final int extra)
    {
        final int ordinal = getExtraSideTarget(extra);
        return ordinal == -1 ? Direction.UP : Direction.values()[ordinal];
    }

    public void cycleExtraSideTarget(final int extra, final int direction)
    {
        if (extra < 0 || extra >= extraSideTargets.length) {
            return;
        }
        int next = extraSideTargets[extra] + direction;
        // With six directions, last is 5, so 5 stepped by +1 becomes -1 and -1 stepped by -1
        // becomes 5.
        final int last = Direction.values().length - 1;
        if (next < -1) {
            next = last;
        } else if (next > last) {
            next = -1;
        }
        extraSideTargets[extra] = next;
    }

    public int getSideTarget(final int cell)
    {
        if (cell < 0 || cell >= sideTargets.length) {
            return -1;
        }
        return sideTargets[cell];
    }

    public Direction getSide(final int cell)
    {
        final int ordinal = getSideTarget(cell);
        return ordinal == -1 ? Direction.UP : Direction.values()[ordinal];
    }

    public void cycleSideTarget(final int cell, final int direction)
    {
        if (cell < 0 || cell >= sideTargets.length) {
            return;
        }
        int next = sideTargets[cell] + direction;
        final int last = Direction.values().length - 1;
        if (next < -1) {
            next = last;
        } else if (next > last) {
            next = -1;
        }
        sideTargets[cell] = next;
    }

    public void save(final CompoundTag tag)
    {
        final CompoundTag cellsTag = new CompoundTag();
        ContainerHelper.m_18976_(cellsTag, cells, true);
        tag.m_128365_(TAG_CELLS, cellsTag);

        final CompoundTag outputsTag = new CompoundTag();
        ContainerHelper.m_18976_(outputsTag, outputs, true);
        tag.m_128365_(TAG_OUTPUTS, outputsTag);

        // Each array is cloned so later changes to the targets do not alter an already-saved tag.
        tag.m_128385_(TAG_TARGETS, slotTargets.clone());
        tag.m_128385_(TAG_SIDES, sideTargets.clone());
        final CompoundTag extrasTag = new CompoundTag();
        ContainerHelper.m_18976_(extrasTag, extras, true);
        tag.m_128365_(TAG_EXTRAS, extrasTag);
        tag.m_128385_(TAG_EXTRA_TARGETS, extraSlotTargets.clone());
        tag.m_128385_(TAG_EXTRA_SIDES, extraSideTargets.clone());
        // The station is written only when present; load treats a missing key as no station.
        if (!station.m_41619_()) {
            tag.m_128365_(TAG_STATION, station.m_41739_(new CompoundTag()));
        }
    }

    public void load(final CompoundTag tag)
    {
        cells.clear();
        outputs.clear();
        extras.clear();
        station = tag.m_128441_(TAG_STATION) ? ItemStack.m_41712_(tag.m_128469_(TAG_STATION)) : ItemStack.f_41583_;

        // Stacks load back by their saved slot index; indices absent from the tag stay empty from
        // the clears above.
        ContainerHelper.m_18980_(tag.m_128469_(TAG_CELLS), cells);
        ContainerHelper.m_18980_(tag.m_128469_(TAG_OUTPUTS), outputs);
        ContainerHelper.m_18980_(tag.m_128469_(TAG_EXTRAS), extras);

        // Targets are reset to -1 first, so a stored array shorter than the field leaves the
        // remaining entries unpinned. A missing key reads as an empty array, and entries past the
        // field's length are ignored.
        clearTargets();
        final int[] storedTargets = tag.m_128465_(TAG_TARGETS);
        for (int index = 0; index < Math.min(storedTargets.length, slotTargets.length); index++) {
            slotTargets[index] = storedTargets[index];
        }

        final int[] storedSides = tag.m_128465_(TAG_SIDES);
        for (int index = 0; index < Math.min(storedSides.length, sideTargets.length); index++) {
            sideTargets[index] = storedSides[index];
        }

        final int[] storedExtraTargets = tag.m_128465_(TAG_EXTRA_TARGETS);
        for (int index = 0; index < Math.min(storedExtraTargets.length, extraSlotTargets.length); index++) {
            extraSlotTargets[index] = storedExtraTargets[index];
        }
        final int[] storedExtraSides = tag.m_128465_(TAG_EXTRA_SIDES);
        for (int index = 0; index < Math.min(storedExtraSides.length, extraSideTargets.length); index++) {
            extraSideTargets[index] = storedExtraSides[index];
        }
    }
}
