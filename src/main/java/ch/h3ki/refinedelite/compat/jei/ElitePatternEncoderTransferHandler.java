/*
 * Turns a JEI recipe into a series of encoder actions sent to the server. transferRecipe first
 * reads the recipe's item inputs as a grid through readShape. It refuses recipes with no item
 * input or whose larger side exceeds the thirteen grid, and stops there when JEI is only checking.
 * On a real transfer it clears the encoder, sets the smallest fitting grid and fills each
 * non-empty cell. It then sends the catalyst block that RecipeStation finds through the runtime in
 * EliteJeiRuntime, followed by the first outputs.
 */
package ch.h3ki.refinedelite.compat.jei;

import ch.h3ki.refinedelite.content.EliteMenus;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderMenu;
import ch.h3ki.refinedelite.encoder.EncoderLayoutState;
import ch.h3ki.refinedelite.grid.TransferShape;
import ch.h3ki.refinedelite.network.ElitePatternEncoderAction;
import ch.h3ki.refinedelite.pattern.GridSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Clicking "+" on a JEI recipe fills the encoder grid and sets its station and outputs.
 *
 * <p>A recipe wider than 13 is refused here with a message.
 */
public class ElitePatternEncoderTransferHandler implements IUniversalRecipeTransferHandler<ElitePatternEncoderMenu> {
    /**
     * Used only to build the error tooltips JEI shows on the transfer button.
     */
    private final IRecipeTransferHandlerHelper helper;

    public ElitePatternEncoderTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends ElitePatternEncoderMenu> getContainerClass() {
        return ElitePatternEncoderMenu.class;
    }

    @Override
    public Optional<MenuType<ElitePatternEncoderMenu>> getMenuType() {
        return Optional.of(EliteMenus.ELITE_PATTERN_ENCODER.get());
    }

    @Override
    @Nullable
    public IRecipeTransferError transferRecipe(
            ElitePatternEncoderMenu menu,
            Object recipe,
            IRecipeSlotsView slots,
            Player player,
            boolean maxTransfer,
            boolean doTransfer) {
        Shape shape = readShape(slots);
        if (shape == null) {
            return helper.createUserErrorWithTooltip(Component.translatable("jei.refinedelite.no_item_inputs"));
        }
        if (shape.side() > GridSize.THIRTEEN.side()) {
            return helper.createUserErrorWithTooltip(Component.translatable("jei.refinedelite.too_many_inputs"));
        }
        // JEI also calls this with doTransfer false to decide whether the button is usable;
        // returning null there reports no error and sends nothing.
        if (!doTransfer) {
            return null;
        }

        // Smallest grid, at least 2 wide, that holds the recipe.
        GridSize needed = GridSize.ofSide(Math.max(GridSize.TWO.side(), shape.side()));

        // Clear goes first so cells from an earlier pattern do not survive, then setSize, because
        // the cell indexes below are computed against needed's side.
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.clear());
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setSize(needed));
        for (int row = 0; row < shape.height(); row++) {
            for (int col = 0; col < shape.width(); col++) {
                ItemStack stack = shape.at(row, col);
                if (!stack.isEmpty()) {
                    // The index uses the chosen grid's side, not the recipe's width: in a 2-wide,
                    // 3-high recipe placed in a three grid, row 1, column 1 goes to 1 * 3 + 1 = 4,
                    // not 3.
                    ClientPacketDistributor.sendToServer(
                            ElitePatternEncoderAction.setCell(row * needed.side() + col, stack));
                }
            }
        }

        IJeiRuntime runtime = EliteJeiRuntime.get();
        // Without a runtime no catalyst can be looked up, so an empty station is sent.
        ItemStack station =
                runtime == null ? ItemStack.EMPTY : RecipeStation.of(runtime, recipe);
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setStation(station));

        List<ItemStack> outputs = stacksFor(slots, RecipeIngredientRole.OUTPUT);
        // Outputs beyond the encoder's output slots are dropped.
        for (int i = 0; i < Math.min(outputs.size(), EncoderLayoutState.MAX_OUTPUTS); i++) {
            ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setOutput(i, outputs.get(i)));
        }
        return null;
    }

    /**
     * Input stacks in row-major order, width × height entries, with empty stacks for blank
     * positions; side is the larger dimension because the grid size is chosen by one side.
     */
    private record Shape(int width, int height, List<ItemStack> cells) {
        ItemStack at(int row, int col) {
            return cells.get(row * width + col);
        }

        int side() {
            return Math.max(width, height);
        }
    }

    /**
     * Reads the recipe's inputs as a grid, or null when none of them is an item.
     */
    @Nullable
    private static Shape readShape(IRecipeSlotsView slots) {
        // Empty stacks are kept so that each slot's position in the list matches JEI's slot order.
        List<ItemStack> all = new ArrayList<>();
        for (IRecipeSlotView slot : slots.getSlotViews(RecipeIngredientRole.INPUT)) {
            all.add(firstStack(slot));
        }
        if (all.stream().allMatch(ItemStack::isEmpty)) {
            return null;
        }
        List<ItemStack> filled = all.stream().filter(stack -> !stack.isEmpty()).toList();
        int side = TransferShape.sideForSlots(all.size(), filled.size());
        // A full square of slots keeps every ingredient in its position.
        if (side * side == all.size()) {
            return new Shape(side, side, all);
        }

        // Otherwise the filled ingredients are reflowed into rows of `side`, padding the last row.
        List<ItemStack> padded = new ArrayList<>(filled);
        // For example, side 3 with four filled stacks pads to six, giving a Shape 3 wide and 2
        // high whose last two cells are empty.
        while (padded.size() % side != 0) {
            padded.add(ItemStack.EMPTY);
        }
        return new Shape(side, Math.max(1, padded.size() / side), padded);
    }

    /**
     * Empty stacks are dropped, so index i of the result is the i-th output that has an item, not
     * the i-th slot.
     */
    private static List<ItemStack> stacksFor(IRecipeSlotsView slots, RecipeIngredientRole role) {
        return slots.getSlotViews(role).stream()
                .map(ElitePatternEncoderTransferHandler::firstStack)
                .filter(stack -> !stack.isEmpty())
                .toList();
    }

    /**
     * Prefers the stack JEI currently displays in the slot, then the slot's first item stack; a
     * slot without items, such as a fluid slot, gives EMPTY.
     */
    private static ItemStack firstStack(IRecipeSlotView slot) {
        return slot.getDisplayedItemStack().orElseGet(() ->
                slot.getItemStacks().findFirst().orElse(ItemStack.EMPTY));
    }
}
