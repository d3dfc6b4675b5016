/*
 * Drives the encoder screen through the JEI runtime that the launcher provides. Each test opens
 * the encoder from the main hand, registers a throwaway recipe category with its catalysts and
 * presses the plus button with hand-built slot views. It then reads back the layout held by the
 * menu and the station stored on the held encoder. Together the tests cover square and non-square
 * inputs, refused recipes, which catalyst becomes the station, and ghost drops onto cells, outputs
 * and extras.
 */
package ch.h3ki.refinedelite.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.Game;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderMenu;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderScreen;
import ch.h3ki.refinedelite.encoder.EncoderLayoutState;
import ch.h3ki.refinedelite.network.ElitePatternEncoderAction;
import ch.h3ki.refinedelite.pattern.GridSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.library.Jei;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

class JeiTest {
    private record Recipe(String name) {
    }

    /**
     * Each test gets a fresh world and player.
     */
    private final Game game = new Game();
    private final Jei jei = Launcher.load().jei();
    private ElitePatternEncoderScreen screen;

    /**
     * Using the encoder in the main hand opens both the menu and the screen. The screen is kept
     * for pressPlus and ghost drops, and the player's open menu is returned so the layout can be
     * read from it.
     */
    private ElitePatternEncoderMenu open() {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(EliteItems.ELITE_PATTERN_ENCODER.get()));
        game.player.useItem(InteractionHand.MAIN_HAND);
        screen = assertInstanceOf(ElitePatternEncoderScreen.class, game.screen());
        return (ElitePatternEncoderMenu) game.player.containerMenu;
    }

    /** A recipe in its own category, with these catalysts, shown with these input slots and outputs. */
    private Recipe recipe(String name, List<ItemStack> catalysts) {
        Recipe recipe = new Recipe(name);
        // Each name gets its own recipe type under the test namespace, so two recipes in one test
        // never share a category.
        IRecipeType<Recipe> type = IRecipeType.create(Identifier.fromNamespaceAndPath("test", name), Recipe.class);
        IRecipeCategory<Recipe> category = () -> type;
        jei.getRecipeManager().addCategory(category, true);
        jei.getRecipeManager().addRecipe(type, recipe, false);
        // Catalysts are added in the order given. In the first test cobblestone, the only block
        // among them, becomes the station, while flint does not.
        catalysts.forEach(catalyst -> jei.getRecipeManager().addCatalyst(type, catalyst, true));
        return recipe;
    }

    /**
     * An empty input becomes a slot with no ingredients. A filled input lists sand before the real
     * stack but displays the real stack, so the displayed ingredient differs from the first listed
     * one. Outputs follow the inputs as output slots, in the order passed.
     */
    private static IRecipeSlotsView slots(List<ItemStack> inputs, ItemStack... outputs) {
        List<IRecipeSlotView> views = new ArrayList<>();
        // Each filled input slot shows its stack while listing sand first, as a cycling slot does.
        inputs.forEach(stack -> views.add(stack.isEmpty() ? new Jei.Slot(RecipeIngredientRole.INPUT, List.of(), Optional.empty())
            : new Jei.Slot(RecipeIngredientRole.INPUT, List.of(new ItemStack(Blocks.SAND), stack), Optional.of(stack))));
        for (ItemStack output : outputs) {
            views.add(new Jei.Slot(RecipeIngredientRole.OUTPUT, List.of(output), Optional.of(output)));
        }
        return () -> views;
    }

    /**
     * Builds a side-by-side grid in row-major order, empty except for dirt at the given indices.
     * For example, square(3, 0, 4, 8) fills the diagonal of a 3x3 grid, and square(3) is nine
     * empty cells.
     */
    private static List<ItemStack> square(int side, int... filled) {
        List<ItemStack> cells = new ArrayList<>(Collections.nCopies(side * side, ItemStack.EMPTY));
        for (int cell : filled) {
            cells.set(cell, new ItemStack(Blocks.DIRT));
        }
        return cells;
    }

    /**
     * The station is read back as a data component of the encoder stack in the main hand.
     */
    private ItemStack station() {
        return game.player.getItemInHand(InteractionHand.MAIN_HAND).get(EliteDataComponents.ENCODER_STATION.get());
    }

    @Test
    void plusFillsTheEncoderFromA3x3AndA5x5Recipe() {
        ElitePatternEncoderMenu menu = open();
        List<ItemStack> catalysts = List.of(new ItemStack(Items.FLINT), new ItemStack(Blocks.COBBLESTONE));
        Recipe small = recipe("small", catalysts);
        // A null result means the transfer was accepted. The 3x3 recipe has cells 0, 4 and 8
        // filled and two stone out, so the layout switches to the three grid, keeps those indices
        // and keeps the output count of 2.
        assertNull(jei.pressPlus(screen.getMenu(), small, slots(square(3, 0, 4, 8), new ItemStack(Blocks.STONE, 2)), game.player.client()));
        EncoderLayoutState state = menu.getState();
        assertEquals(GridSize.THREE, state.gridSize());
        assertEquals(List.of(0, 4, 8), filledCells(state));
        assertEquals(2, state.outputs().get(0).getCount());
        // Of the two catalysts only cobblestone is a block, so it is stored as the station.
        assertEquals(Blocks.COBBLESTONE.asItem(), station().getItem());

        Recipe big = recipe("big", catalysts);
        ItemStack[] outputs = {new ItemStack(Blocks.STONE), new ItemStack(Blocks.SAND), new ItemStack(Blocks.GRAVEL), new ItemStack(Blocks.DIRT)};
        // A 25-slot grid switches the layout to the five grid. Cells 6 and 24 keep their indices,
        // and the four outputs are taken in order, which puts gravel third at index 2.
        assertNull(jei.pressPlus(screen.getMenu(), big, slots(square(5, 6, 24), outputs), game.player.client()));
        state = menu.getState();
        assertEquals(GridSize.FIVE, state.gridSize());
        assertEquals(List.of(6, 24), filledCells(state));
        assertEquals(Blocks.GRAVEL.asItem(), state.outputs().get(2).getItem());
    }

    /**
     * Collects the indices of non-empty cells in ascending order, so a comparison checks both
     * which cells are filled and where they are.
     */
    private static List<Integer> filledCells(EncoderLayoutState state) {
        List<Integer> filled = new ArrayList<>();
        for (int cell = 0; cell < state.cells().size(); cell++) {
            if (!state.cells().get(cell).isEmpty()) {
                filled.add(cell);
            }
        }
        return filled;
    }

    @Test
    void recipesWithoutItemsOrWiderThan13AreRefusedAndAskingSendsNothing() {
        ElitePatternEncoderMenu menu = open();
        Recipe recipe = recipe("refused", List.of());
        // A recipe whose input slots are all empty is refused with the no_item_inputs user error.
        IRecipeTransferError empty = jei.pressPlus(screen.getMenu(), recipe, slots(square(3)), game.player.client());
        assertEquals(new Jei.UserError(Component.translatable("jei.refinedelite.no_item_inputs")), empty);
        // A 14x14 grid has 196 slots, and filling only the last one, 195, is enough for the
        // too_many_inputs error.
        IRecipeTransferError wide = jei.pressPlus(screen.getMenu(), recipe, slots(square(14, 195)), game.player.client());
        assertEquals(new Jei.UserError(Component.translatable("jei.refinedelite.too_many_inputs")), wide);

        // Cell 1 is first set through the network action. The transfer that follows has its last
        // argument false and must return null while leaving the layout alone: only cell 1 filled
        // on the three grid, although the 2x2 recipe would fill cell 0.
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setCell(1, new ItemStack(Blocks.GRAVEL)));
        assertNull(jei.transfer(screen.getMenu(), recipe, slots(square(2, 0)), game.player.client(), false));
        assertEquals(List.of(1), filledCells(menu.getState()));
        assertEquals(GridSize.THREE, menu.getGridSize());
    }

    @Test
    void slotsThatAreNotASquareAreReflowedAndNoBlockCatalystMeansNoStation() {
        ElitePatternEncoderMenu menu = open();
        Recipe recipe = recipe("shapeless", List.of(new ItemStack(Items.FLINT)));
        // Six slots do not form a square. The second slot is empty.
        List<ItemStack> inputs = List.of(new ItemStack(Blocks.DIRT), ItemStack.EMPTY, new ItemStack(Blocks.DIRT),
            new ItemStack(Blocks.DIRT), new ItemStack(Blocks.DIRT), new ItemStack(Blocks.DIRT));
        assertNull(jei.pressPlus(screen.getMenu(), recipe, slots(inputs, new ItemStack(Blocks.STONE)), game.player.client()));
        assertEquals(GridSize.THREE, menu.getGridSize());
        // The empty slot is dropped and the five dirt stacks fill cells 0 to 4 in order, on the
        // three grid.
        assertEquals(List.of(0, 1, 2, 3, 4), filledCells(menu.getState()));
        // Flint, the only catalyst, is not a block, so no station is stored.
        assertTrue(station().isEmpty());
    }

    @Test
    void ghostDropsTargetCellsOutputsAndExtrasButNotFluids() {
        ElitePatternEncoderMenu menu = open();
        Jei.TypedIngredient<ItemStack> dirt = new Jei.TypedIngredient<>(new ItemStack(Blocks.DIRT, 5));
        // 21 targets: 9 cells of the default three grid, 3 outputs and 9 extras.
        assertEquals(9 + 3 + 9, jei.ghostTargets(screen, dirt).size());
        Rect2i extra = screen.extraArea(2);
        // Dropping five dirt a few pixels inside the third extra area stores one dirt there, so a
        // ghost entry keeps the item but not the count.
        assertTrue(jei.drop(screen, dirt, extra.getX() + 3, extra.getY() + 3));
        assertEquals(1, menu.getState().extras().get(2).getCount());
        assertEquals(Blocks.DIRT.asItem(), menu.getState().extras().get(2).getItem());
        // A fluid ingredient gets no targets at all.
        assertTrue(jei.ghostTargets(screen, new Jei.TypedIngredient<>(Fluids.WATER)).isEmpty());
    }
}
