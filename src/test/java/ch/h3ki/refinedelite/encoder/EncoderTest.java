/*
 * Drives the elite pattern encoder through a simulated Game in which the player opens the encoder
 * from the hotbar, lays out a grid, encodes a blank pattern, and the tests then read the data
 * components on the result. The grid is laid out either by clicking screen areas or by sending
 * encoder actions straight to the server. The helpers turn screen geometry into clicks, scrolls
 * and button presses. They read the screen field, so open() must run before any of them. Other
 * tests call menu methods directly to check resizing, pin and side wrapping, closing, and codec
 * round trips.
 */
package ch.h3ki.refinedelite.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.Game;
import ch.h3ki.refinedelite.RefinedElite;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.network.ElitePatternEncoderAction;
import ch.h3ki.refinedelite.pattern.ElitePatternState;
import ch.h3ki.refinedelite.pattern.GridSize;
import ch.h3ki.refinedelite.pattern.PatternRecipeStamp;
import ch.h3ki.refinedelite.pattern.SlotIngredient;

import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

class EncoderTest {
    /**
     * JUnit builds a new instance for each test by default, so each test gets its own Game and
     * screen.
     */
    private final Game game = new Game();
    private ElitePatternEncoderScreen screen;

    /** The player holds the encoder, dirt, sand and a blank pattern in its hotbar, and uses the encoder. */
    private ElitePatternEncoderMenu open() {
        game.player.getInventory().setItem(0, new ItemStack(EliteItems.ELITE_PATTERN_ENCODER.get()));
        game.player.getInventory().setItem(1, new ItemStack(Blocks.DIRT));
        game.player.getInventory().setItem(2, new ItemStack(Blocks.SAND));
        game.player.getInventory().setItem(3, new ItemStack(EliteItems.ELITE_PATTERN.get()));
        game.player.useItem(InteractionHand.MAIN_HAND);
        // assertInstanceOf returns the cast value, so the screen is kept for the helpers and the
        // typed menu is returned.
        screen = assertInstanceOf(ElitePatternEncoderScreen.class, game.screen());
        return assertInstanceOf(ElitePatternEncoderMenu.class, game.player.containerMenu);
    }

    private void clickHotbar(int column) {
        // Hotbar slots sit 18 pixels apart from guiLeft + 10 at guiTop + 346, so column 2 is
        // clicked at guiLeft + 46. With an empty cursor the click picks the stack up, and a second
        // click on the same slot puts it back.
        game.click(screen.getGuiLeft() + 10 + column * 18, screen.getGuiTop() + 346, 0, false);
    }

    private void click(Rect2i area, int button) {
        // Clicking one pixel inside the top-left corner lands within the area for any non-empty
        // rectangle.
        game.click(area.getX() + 1, area.getY() + 1, button, false);
    }

    private void scroll(Rect2i area, double amount) {
        // Calls the screen's scroll handler directly, with 0 as the horizontal amount and the
        // given vertical amount.
        screen.mouseScrolled(area.getX() + 1, area.getY() + 1, 0, amount);
    }

    /** Clicks the button with this label, as shown in the last frame. */
    private void press(String label) {
        // Rendering a frame first refreshes the buttons, so a label changed by an earlier click is
        // found. orElseThrow fails the test when no child carries the label.
        game.frame(0, 0);
        Button button = screen.children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
        game.click(button.getX() + 1, button.getY() + 1, 0, false);
    }

    private void addDirtToSandRecipe() {
        Optional<Ingredient> dirt = Optional.of(Ingredient.of(Blocks.DIRT));
        // Four dirt in a 2x2 shape make four sand under the id refinedelite:sand, which the first
        // test expects in the recipe stamp.
        game.level.recipeAccess().add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, RefinedElite.id("sand")),
            new ShapedRecipe(2, 2, List.of(dirt, dirt, dirt, dirt), new ItemStack(Blocks.SAND, 4))));
    }

    private static ItemResource item(net.minecraft.world.level.block.Block block) {
        return new ItemResource(block.asItem());
    }

    @Test
    void playerLaysOutAVerifiedCraftingPatternAndEncodesIt() {
        addDirtToSandRecipe();
        ElitePatternEncoderMenu menu = open();
        // Carry the dirt over the cells of a 2x2 in the 3x3 grid, then the sand over the first output.
        clickHotbar(1);
        for (int cell : new int[] {0, 1, 3, 4}) {
            click(screen.cellArea(cell), 0);
        }
        clickHotbar(1);
        clickHotbar(2);
        click(screen.outputArea(0), 0);
        clickHotbar(2);
        // The check reads the client-side menu, so the cell change must have reached it.
        assertEquals(Blocks.DIRT.asItem(), screen.getMenu().getState().cells().get(4).getItem());
        // The blank goes into its slot, and Encode is pressed.
        clickHotbar(3);
        // The cursor drops the blank at guiLeft + 10, guiTop + 264.
        game.click(screen.getGuiLeft() + 10, screen.getGuiTop() + 264, 0, false);
        press("Encode");

        // The encoded stack is read from the server-side menu.
        ItemStack encoded = menu.getSlot(ElitePatternEncoderMenu.ENCODED_SLOT).getItem();
        assertTrue(menu.getSlot(ElitePatternEncoderMenu.BLANK_SLOT).getItem().isEmpty());
        ElitePatternState state = encoded.get(EliteDataComponents.ELITE_PATTERN.get());
        // Each ingredient has amount 1 and carries its own cell index 0, 1, 3 and 4 as the third
        // value. The tooltip reports the same thing as four ingredients targeted to a slot.
        assertEquals(List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0), new SlotIngredient(item(Blocks.DIRT), 1, 1),
            new SlotIngredient(item(Blocks.DIRT), 1, 3), new SlotIngredient(item(Blocks.DIRT), 1, 4)), state.ingredients());
        // The output amount is 4 because it is taken from the recipe result, four sand.
        assertEquals(4, state.outputs().get(0).amount());
        assertEquals(new PatternRecipeStamp(RefinedElite.id("sand"), net.minecraft.resources.Identifier.parse("minecraft:crafting"),
            Optional.empty()), encoded.get(EliteDataComponents.PATTERN_RECIPE.get()));
        // The layout is cleared, its size kept, and the client shows the server's result.
        assertTrue(screen.getMenu().getState().cells().stream().allMatch(ItemStack::isEmpty));
        // The client's encoded slot shows the pattern, which shows that the server's result was
        // synced back.
        assertEquals(EliteItems.ELITE_PATTERN.get(), screen.getMenu().getSlot(ElitePatternEncoderMenu.ENCODED_SLOT).getItem().getItem());
        game.draw("elite_pattern_encoder", 0, 0);

        List<String> tooltip = new ArrayList<>();
        encoded.getItem().appendHoverText(encoded, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
            line -> tooltip.add(line.getString()), TooltipFlag.NORMAL);
        assertEquals(List.of("Grid: 3x3", "4 ingredients", "4 targeted to a slot"), tooltip);
    }

    @Test
    void withoutAMatchingRecipeThePlayerIsToldAndNothingIsUsed() {
        addDirtToSandRecipe();
        ElitePatternEncoderMenu menu = open();
        // Dirt only in cells 0 and 1 cannot fill the 2x2 dirt recipe, so encoding finds no match.
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setCell(0, new ItemStack(Blocks.DIRT)),
            ElitePatternEncoderAction.setCell(1, new ItemStack(Blocks.DIRT)),
            ElitePatternEncoderAction.setOutput(0, new ItemStack(Blocks.SAND, 4)));
        // The blank is placed straight into the slot, without the cursor.
        menu.getSlot(ElitePatternEncoderMenu.BLANK_SLOT).set(new ItemStack(EliteItems.ELITE_PATTERN.get()));
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.encode());

        assertEquals(List.of(Component.translatable("gui.refinedelite.encoder.no_recipe")), game.player.messages());
        // The blank count stays 1 and the layout keeps its dirt, which shows that a failed encode
        // consumes and clears nothing.
        assertEquals(1, menu.getSlot(ElitePatternEncoderMenu.BLANK_SLOT).getItem().getCount());
        assertTrue(menu.getSlot(ElitePatternEncoderMenu.ENCODED_SLOT).getItem().isEmpty());
        assertEquals(Blocks.DIRT.asItem(), menu.getState().cells().get(1).getItem());
    }

    @Test
    void processingPatternsKeepPinsSidesAndExtras() {
        ElitePatternEncoderMenu menu = open();
        // The button is labelled with the current mode, so pressing "Crafting" switches the
        // encoder to processing.
        press("Crafting");
        assertTrue(menu.isProcessing());
        clickHotbar(1);
        click(screen.cellArea(0), 0);
        click(screen.cellArea(2), 0);
        click(screen.extraArea(0), 0);
        clickHotbar(1);
        clickHotbar(2);
        click(screen.outputArea(0), 0);
        clickHotbar(2);
        // Cell 2: pinned to slot 1 and entered from the north; the extra: slot 0, from below.
        scroll(screen.cellArea(2), 1);
        scroll(screen.cellArea(2), 1);
        for (int i = 0; i < 3; i++) {
            click(screen.cellArea(2), 1);
        }
        scroll(screen.extraArea(0), 1);
        click(screen.extraArea(0), 1);
        menu.getSlot(ElitePatternEncoderMenu.BLANK_SLOT).set(new ItemStack(EliteItems.ELITE_PATTERN.get()));
        press("Encode");

        ItemStack encoded = menu.getSlot(ElitePatternEncoderMenu.ENCODED_SLOT).getItem();
        ElitePatternState state = encoded.get(EliteDataComponents.ELITE_PATTERN.get());
        assertTrue(state.processing());
        // A cell pinned by hand turns auto-pinning off for the rest.
        assertEquals(List.of(new SlotIngredient(item(Blocks.DIRT), 1, -1), new SlotIngredient(item(Blocks.DIRT), 1, 1, Direction.NORTH),
            new SlotIngredient(item(Blocks.DIRT), 1, 0, Direction.DOWN)), state.ingredients());
        assertEquals(item(Blocks.SAND), state.outputs().get(0).resource());
        // A processing pattern is stored without a recipe stamp.
        assertNull(encoded.get(EliteDataComponents.PATTERN_RECIPE.get()));
    }

    @Test
    void resizingRemapsCellsAndPinsAndSidesWrap() {
        ElitePatternEncoderMenu menu = open();
        // After the resize to 2x2, centre cell 4 maps to cell 3 in the same row and column. Cell
        // 8, the bottom-right corner, has no place in 2x2, and its sand is dropped.
        menu.setGhostCell(4, new ItemStack(Blocks.DIRT));
        menu.setGhostCell(8, new ItemStack(Blocks.SAND));
        // Pinning cell 4 once steps it from -1 to slot 0, and that pin follows the cell to index
        // 3.
        menu.pinSlot(4, 1);
        menu.setGridSize(GridSize.TWO);
        EncoderLayoutState state = menu.getState();
        assertEquals(Blocks.DIRT.asItem(), state.cells().get(3).getItem());
        assertEquals(0, state.slotAt(3));
        assertTrue(state.cells().stream().noneMatch(stack -> stack.is(Blocks.SAND.asItem())));
        // Each press moves to the next size, so one press per GridSize value comes back to TWO.
        for (int i = 0; i < GridSize.values().length; i++) {
            press(screen.getMenu().getGridSize().getSerializedName());
        }
        assertEquals(GridSize.TWO, menu.getGridSize());

        // Pins wrap over -1..MAX_CELLS: stepping down from -1 gives MAX_CELLS, and stepping up
        // from MAX_CELLS gives -1.
        menu.pinSlot(0, -1);
        assertEquals(EncoderLayoutState.MAX_CELLS, menu.getState().slotAt(0));
        menu.pinSlot(0, 1);
        assertEquals(-1, menu.getState().slotAt(0));
        menu.pinExtraSlot(8, -1);
        assertEquals(EncoderLayoutState.MAX_CELLS, menu.getState().extraSlotAt(8));
        // Sides cycle -1, DOWN … EAST, so six steps from -1 reach EAST (ordinal 5) and a seventh
        // returns to -1.
        for (int i = 0; i < Direction.values().length; i++) {
            menu.cycleSide(1);
            menu.cycleExtraSide(1);
        }
        assertEquals(Direction.EAST.ordinal(), menu.getState().sideAt(1));
        menu.cycleSide(1);
        menu.cycleExtraSide(1);
        assertEquals(-1, menu.getState().sideAt(1));
        assertEquals(-1, menu.getState().extraSideAt(1));
    }

    @Test
    void aStaleActionIsIgnoredAndClosingHandsThePatternsBack() {
        ElitePatternEncoderMenu menu = open();
        menu.getSlot(ElitePatternEncoderMenu.BLANK_SLOT).set(new ItemStack(EliteItems.ELITE_PATTERN.get()));
        menu.getSlot(ElitePatternEncoderMenu.ENCODED_SLOT).set(new ItemStack(EliteItems.ELITE_PATTERN.get()));
        // Slots 4–35 are filled with full stone stacks and slot 3 is emptied. That leaves slot 3
        // as the only free slot when the two patterns are handed back on close, so one goes there
        // and the other is dropped.
        game.player.getInventory().setItem(3, ItemStack.EMPTY);
        for (int slot = 4; slot < 36; slot++) {
            game.player.getInventory().setItem(slot, new ItemStack(Blocks.STONE, 64));
        }
        game.player.closeContainer();
        assertEquals(EliteItems.ELITE_PATTERN.get(), game.player.getInventory().getItem(3).getItem());
        assertEquals(EliteItems.ELITE_PATTERN.get(), game.player.dropped().get(0).getItem());

        // With the menu closed, the action has no effect, and the layout saved on the held encoder
        // stays empty.
        ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setCell(0, new ItemStack(Blocks.DIRT)));
        assertTrue(ElitePatternEncoderItem.getState(game.player.getItemInHand(InteractionHand.MAIN_HAND)).cells().get(0).isEmpty());
    }

    @Test
    void actionsAndLayoutsSurviveTheirCodecs() {
        ElitePatternEncoderMenu menu = open();
        menu.setExtra(2, new ItemStack(Blocks.SAND, 3));
        menu.setGhostCell(5, new ItemStack(Blocks.DIRT));
        menu.cycleSide(5);
        menu.toggleProcessing();
        EncoderLayoutState state = menu.getState();

        // The JSON codec and the network stream codec must both keep extras, cells, sides, slots
        // and processing.
        EncoderLayoutState fromJson = EncoderLayoutState.codec().decode(EncoderLayoutState.codec().encode(state));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        EncoderLayoutState.streamCodec().encode(buf, state);
        EncoderLayoutState fromWire = EncoderLayoutState.streamCodec().decode(buf);
        for (EncoderLayoutState copy : List.of(fromJson, fromWire)) {
            assertEquals(3, copy.extras().get(2).getCount());
            assertEquals(Blocks.DIRT.asItem(), copy.cells().get(5).getItem());
            assertEquals(state.sides(), copy.sides());
            assertEquals(state.slots(), copy.slots());
            assertTrue(copy.processing());
        }
        // The encoder item keeps its layout through a save.
        ItemStack saved = ItemStack.CODEC.decode(ItemStack.CODEC.encode(game.player.getItemInHand(InteractionHand.MAIN_HAND)));
        assertEquals(Blocks.SAND.asItem(), ElitePatternEncoderItem.getState(saved).extras().get(2).getItem());

        ElitePatternEncoderAction action = ElitePatternEncoderAction.pinExtra(7, false);
        // The same buffer is reused: the layout has already been read out of it, so the action is
        // written after it and decoded next.
        ElitePatternEncoderAction.STREAM_CODEC.encode(buf, action);
        ElitePatternEncoderAction decoded = ElitePatternEncoderAction.STREAM_CODEC.decode(buf);
        // pinExtra with false is encoded as the PIN_EXTRA_DOWN kind, and the cell index comes
        // through unchanged.
        assertEquals(ElitePatternEncoderAction.Kind.PIN_EXTRA_DOWN, decoded.kind());
        assertEquals(7, decoded.cell());
    }
}
