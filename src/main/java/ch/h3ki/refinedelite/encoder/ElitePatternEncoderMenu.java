/*
 * Backs a handheld encoder's screen: a two-slot container for a blank and an encoded pattern sits
 * beside the player inventory, while the pattern layout lives on the held encoder item. Each edit
 * reads the layout from that item, applies a change through mutate and writes it back, so the menu
 * caches no layout of its own. encode() converts grid cells, extras and outputs into Refined
 * Storage resource keys and can check crafting layouts against a real recipe. It then writes the
 * result onto a new pattern in the output slot and resets the layout. Closing the menu hands both
 * pattern slots back to the player.
 */
package ch.h3ki.refinedelite.encoder;

import ch.h3ki.refinedelite.EliteConfig;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.content.EliteMenus;
import ch.h3ki.refinedelite.pattern.ElitePatternState;
import ch.h3ki.refinedelite.pattern.GridSize;
import ch.h3ki.refinedelite.pattern.PatternRecipeStamp;
import ch.h3ki.refinedelite.pattern.SlotIngredient;
import ch.h3ki.refinedelite.recipe.RecipeVerification;
import ch.h3ki.refinedelite.recipe.VerifiedRecipe;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public class ElitePatternEncoderMenu extends AbstractContainerMenu {
    /** Slot holding the blank Elite Pattern to encode. */
    public static final int BLANK_SLOT = 0;
    /** Receives the encoded pattern. */
    public static final int ENCODED_SLOT = 1;

    private final Player player;
    private final InteractionHand hand;
    /**
     * Not stored on any item: its contents exist only while the menu is open, and removed()
     * returns them to the player.
     */
    private final SimpleContainer patterns = new SimpleContainer(2);

    /** Top of the controls band. */
    private static final int CONTROLS_TOP = 260;
    /** Top of the player inventory area. */
    private static final int PLAYER_TOP = 286;

    /**
     * Slot order matters: indices 0 and 1 are the pattern slots, 2–28 the main inventory and 29–37
     * the hotbar. quickMoveStack relies on the first two being the pattern slots.
     */
    public ElitePatternEncoderMenu(int syncId, Inventory inv, InteractionHand hand) {
        super(EliteMenus.ELITE_PATTERN_ENCODER.get(), syncId);
        this.player = inv.player;
        this.hand = hand;

        // Blank Elite Pattern input (top-left).
        addSlot(new Slot(patterns, BLANK_SLOT, 9, CONTROLS_TOP + 3) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(EliteItems.ELITE_PATTERN.get());
            }
        });
        // Encoded pattern output (not placeable).
        addSlot(new Slot(patterns, ENCODED_SLOT, 119, CONTROLS_TOP + 3) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Adding 9 skips the hotbar indices 0–8; for example, row 1, column 2 maps to
                // inventory index 20, drawn at y = PLAYER_TOP + 19.
                addSlot(new Slot(inv, col + row * 9 + 9, 9 + col * 18, PLAYER_TOP + 1 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 9 + col * 18, PLAYER_TOP + 59));
        }
    }

    /**
     * Returns the live held stack, so writes through it change the item in the player's hand. If
     * the hand no longer holds an encoder, callers get EMPTY and treat that as "no encoder".
     */
    private ItemStack encoder() {
        ItemStack held = player.getItemInHand(hand);
        return held.getItem() instanceof ElitePatternEncoderItem ? held : ItemStack.EMPTY;
    }

    /** Current layout state, read live from the held item. */
    public EncoderLayoutState getState() {
        ItemStack stack = encoder();
        // Without an encoder the screen still gets a usable default state instead of failing.
        return stack.isEmpty() ? EncoderLayoutState.empty() : ElitePatternEncoderItem.getState(stack);
    }

    public GridSize getGridSize() {
        return getState().gridSize();
    }

    /** Applies a state change to the held encoder item. */
    private void mutate(UnaryOperator<EncoderLayoutState> change) {
        // Silently does nothing when no encoder is held; the change is applied to state freshly
        // read from the item, never to a copy kept by the menu.
        ItemStack stack = encoder();
        if (!stack.isEmpty()) {
            ElitePatternEncoderItem.setState(stack, change.apply(ElitePatternEncoderItem.getState(stack)));
        }
    }

    public boolean isProcessing() {
        return getState().processing();
    }

    public void toggleProcessing() {
        mutate(s -> s.withProcessing(!s.processing()));
    }

    public void cycleGridSize() {
        mutate(s -> s.resizedTo(s.gridSize().next()));
    }

    public void setGridSize(GridSize to) {
        mutate(s -> s.resizedTo(to));
    }

    /** Resets the layout to an empty one, keeping the current grid size. */
    public void clearLayout() {
        // A fresh empty state is resized to the old grid size, so cells, extras, outputs and pins
        // are all reset but the size stays.
        mutate(s -> EncoderLayoutState.empty().resizedTo(s.gridSize()));
    }

    /** Sets one ghost grid cell (clamped to the stack limit). */
    public void setGhostCell(int cell, ItemStack ghost) {
        // Bounds come from the current grid size, so cells beyond a smaller grid are ignored.
        if (cell < 0 || cell >= getGridSize().cellCount()) {
            return;
        }
        // trim caps the count at the item's max stack size; for example, 100 of a 64-stack item is
        // stored as 64.
        mutate(s -> s.withCell(cell, trim(ghost)));
    }

    /** Sets the station item stored on the encoder. */
    public void setStation(ItemStack station) {
        ItemStack stack = encoder();
        if (!stack.isEmpty()) {
            // The station is kept in its own data component rather than in the layout state, so
            // clearLayout leaves it alone; encode removes it separately.
            stack.set(EliteDataComponents.ENCODER_STATION.get(), trim(station));
        }
    }

    /** Sets one ghost output slot. */
    public void setGhostOutput(int index, ItemStack ghost) {
        if (index < 0 || index >= EncoderLayoutState.MAX_OUTPUTS) {
            return;
        }
        mutate(s -> s.withOutput(index, trim(ghost)));
    }

    /** Cycles a grid cell's pinned machine slot (-1 = any), wrapping. */
    public void pinSlot(int cell, int direction) {
        if (cell < 0 || cell >= getGridSize().cellCount()) {
            return;
        }
        mutate(s -> {
            // Pins range from -1 (any slot) up to MAX_CELLS. Stepping down from -1 wraps to
            // MAX_CELLS, and stepping up past MAX_CELLS wraps back to -1.
            int v = s.slotAt(cell) + direction;
            if (v < -1) {
                v = EncoderLayoutState.MAX_CELLS;
            } else if (v > EncoderLayoutState.MAX_CELLS) {
                v = -1;
            }
            return s.withSlot(cell, v);
        });
    }

    /** Cycles a grid cell's pinned source side (-1 = any), wrapping. */
    public void cycleSide(int cell) {
        if (cell < 0 || cell >= getGridSize().cellCount()) {
            return;
        }
        mutate(s -> {
            // Sides run from -1 (any) through the Direction ordinals 0–5. With six directions,
            // stepping from 5 gives 6, which wraps back to -1.
            int last = Direction.values().length - 1;
            int v = s.sideAt(cell) + 1;
            if (v > last) {
                v = -1;
            }
            return s.withSide(cell, v);
        });
    }

    // ---- Extra ingredients (non-grid, up to 9) ----

    /** Sets one extra ingredient ghost. */
    public void setExtra(int extra, ItemStack ghost) {
        if (extra < 0 || extra >= EncoderLayoutState.MAX_EXTRAS) {
            return;
        }
        mutate(s -> s.withExtra(extra, trim(ghost)));
    }

    /** Cycles an extra ingredient's pinned machine slot (-1 = any), wrapping. */
    public void pinExtraSlot(int extra, int direction) {
        if (extra < 0 || extra >= EncoderLayoutState.MAX_EXTRAS) {
            return;
        }
        mutate(s -> {
            // Same wrap rule as pinSlot, applied to the extra ingredient's own pin.
            int v = s.extraSlotAt(extra) + direction;
            if (v < -1) {
                v = EncoderLayoutState.MAX_CELLS;
            } else if (v > EncoderLayoutState.MAX_CELLS) {
                v = -1;
            }
            return s.withExtraSlot(extra, v);
        });
    }

    /** Cycles an extra ingredient's pinned source side (-1 = any), wrapping. */
    public void cycleExtraSide(int extra) {
        if (extra < 0 || extra >= EncoderLayoutState.MAX_EXTRAS) {
            return;
        }
        mutate(s -> {
            int last = Direction.values().length - 1;
            // Same cycle as cycleSide: -1, then each Direction ordinal, then back to -1.
            int v = s.extraSideAt(extra) + 1;
            if (v > last) {
                v = -1;
            }
            return s.withExtraSide(extra, v);
        });
    }

    /**
     * Always returns a new copy or EMPTY, so the stored ghost never shares a stack with the
     * caller.
     */
    private static ItemStack trim(ItemStack ghost) {
        return ghost.isEmpty() ? ItemStack.EMPTY
                : ghost.copyWithCount(Math.min(ghost.getCount(), ghost.getMaxStackSize()));
    }

    /** Writes the configured pattern onto the blank item in {@link #BLANK_SLOT}. */
    public boolean encode() {
        // Preconditions: an encoder is held, a blank is present and the output slot is empty.
        // Otherwise it returns false and changes nothing.
        ItemStack stack = encoder();
        if (stack.isEmpty() || patterns.getItem(BLANK_SLOT).isEmpty()
                || !patterns.getItem(ENCODED_SLOT).isEmpty()) {
            return false;
        }
        EncoderLayoutState state = ElitePatternEncoderItem.getState(stack);
        GridSize size = state.gridSize();

        // Auto-pin grid ingredients to their own cell only if no cell is pinned by hand.
        boolean anyPinned = false;
        for (int cell = 0; cell < size.cellCount(); cell++) {
            if (!state.cells().get(cell).isEmpty() && state.slotAt(cell) != SlotIngredient.ANY_SLOT) {
                anyPinned = true;
                break;
            }
        }
        boolean autoPin = !anyPinned;

        List<SlotIngredient> ingredients = new ArrayList<>();
        List<ItemStack> usedStacks = new ArrayList<>();
        for (int cell = 0; cell < size.cellCount(); cell++) {
            ItemStack in = state.cells().get(cell);
            if (in.isEmpty()) {
                continue;
            }
            // Copies of every non-empty cell and extra go into usedStacks for recipe matching,
            // even when asResource later yields nothing for them.
            usedStacks.add(in.copy());
            int sideOrdinal = state.sideAt(cell);
            int slot = autoPin ? cell : state.slotAt(cell);
            long amount = in.getCount();
            // DEFAULT_SIDE maps to a null side; any other value indexes Direction.values(). Stacks
            // that cannot become a PlatformResourceKey are left out of the ingredients.
            asResource(in).ifPresent(r -> ingredients.add(new SlotIngredient(
                    r, amount, slot, sideOrdinal == EncoderLayoutState.DEFAULT_SIDE ? null : Direction.values()[sideOrdinal])));
        }
        for (int extra = 0; extra < EncoderLayoutState.MAX_EXTRAS; extra++) {
            ItemStack in = state.extras().get(extra);
            if (in.isEmpty()) {
                continue;
            }
            usedStacks.add(in.copy());
            int pinned = state.extraSlotAt(extra);
            int sideOrdinal = state.extraSideAt(extra);
            // An unpinned extra falls back to its own index 0–8, whether or not the grid cells
            // were auto-pinned.
            int slot = pinned != SlotIngredient.ANY_SLOT ? pinned : extra;
            long amount = in.getCount();
            asResource(in).ifPresent(r -> ingredients.add(new SlotIngredient(
                    r, amount, slot, sideOrdinal == EncoderLayoutState.DEFAULT_SIDE ? null : Direction.values()[sideOrdinal])));
        }

        List<ResourceAmount> outputs = new ArrayList<>();
        for (ItemStack out : state.outputs()) {
            if (out.isEmpty()) {
                continue;
            }
            long amount = out.getCount();
            asResource(out).ifPresent(r -> outputs.add(new ResourceAmount(r, amount)));
        }

        // Both lists count only stacks that converted to resources, so a layout of unconvertible
        // items is refused here.
        if (ingredients.isEmpty() || outputs.isEmpty()) {
            return false;
        }

        // A new pattern item is built rather than editing the blank; the blank is only consumed
        // once encoding has succeeded.
        ItemStack encoded = new ItemStack(EliteItems.ELITE_PATTERN.get());
        List<ResourceAmount> finalOutputs = outputs;
        // Processing mode is free-form; crafting patterns are checked against a real recipe when configured.
        if (!state.processing() && EliteConfig.requireVerifiedRecipes()) {
            // Only the first non-empty declared output is matched against recipes.
            ItemStack declared = firstOutputStack(state.outputs());
            Optional<VerifiedRecipe> verified =
                    RecipeVerification.find(player.level(), usedStacks, declared);
            if (verified.isEmpty()) {
                player.sendSystemMessage(Component.translatable("gui.refinedelite.encoder.no_recipe"));
                return false;
            }
            ItemStack result = verified.get().result();
            Optional<PlatformResourceKey> resource = asResource(result);
            if (resource.isEmpty()) {
                return false;
            }
            // Replace the declared outputs with the verified recipe's result.
            finalOutputs = List.of(new ResourceAmount(resource.get(), result.getCount()));
            // The stamp records the recipe id and type, plus the station's block id when the
            // station is a block item.
            encoded.set(EliteDataComponents.PATTERN_RECIPE.get(), new PatternRecipeStamp(
                    verified.get().id(), verified.get().type(), stationBlockOf(stack)));
        }
        // Every encoding gets a new random UUID. Width and height are both the grid's side length.
        encoded.set(EliteDataComponents.ELITE_PATTERN.get(), new ElitePatternState(
                UUID.randomUUID(), size.side(), size.side(), ingredients, finalOutputs, state.processing()));

        // State changes only start here, after every check has passed, so a false return above
        // leaves both slots and the layout untouched.
        patterns.setItem(BLANK_SLOT, ItemStack.EMPTY);
        patterns.setItem(ENCODED_SLOT, encoded);
        // Clear the layout and station ready for the next pattern (keeps grid size).
        clearLayout();
        stack.remove(EliteDataComponents.ENCODER_STATION.get());
        return true;
    }

    /**
     * Returns EMPTY when no output is set; encode only calls this after confirming at least one
     * output converted.
     */
    private static ItemStack firstOutputStack(List<ItemStack> outputs) {
        for (ItemStack out : outputs) {
            if (!out.isEmpty()) {
                return out;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Registry id of the station's block, if a block station is set. */
    private static Optional<Identifier> stationBlockOf(ItemStack encoder) {
        ItemStack station = encoder.get(EliteDataComponents.ENCODER_STATION.get());
        // get returns null when no station component is set. Non-block stations also yield empty,
        // so no block id is stamped.
        if (station == null || station.isEmpty() || !(station.getItem() instanceof BlockItem block)) {
            return Optional.empty();
        }
        return Optional.ofNullable(BuiltInRegistries.BLOCK.getKey(block.getBlock()));
    }

    private static Optional<PlatformResourceKey> asResource(ItemStack stack) {
        // Only the resource is kept; its amount is dropped, and callers take counts from the stack
        // itself.
        return RefinedStorageApi.INSTANCE.getItemResourceFactory().create(stack)
                .map(ResourceAmount::resource)
                .filter(PlatformResourceKey.class::isInstance)
                .map(PlatformResourceKey.class::cast);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // From a pattern slot, items move into the player slots searching from the end, which puts
        // the hotbar first. From the player inventory, items try slots 0–1, where mayPlace admits
        // only Elite Patterns into the blank slot.
        boolean moved = slotIndex < 2
                ? this.moveItemStackTo(stack, 2, this.slots.size(), true)
                : this.moveItemStackTo(stack, BLANK_SLOT, 2, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        slot.setChanged();
        // Returning the pre-move copy signals that something moved; EMPTY stops the shift-click.
        return original;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        for (int i = 0; i < patterns.getContainerSize(); i++) {
            // Whatever is left in either pattern slot goes to the player's inventory, or is
            // dropped at the player when the inventory is full.
            ItemStack stack = patterns.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes as soon as the hand no longer holds an encoder, since every edit depends
        // on that item.
        return !encoder().isEmpty();
    }
}
