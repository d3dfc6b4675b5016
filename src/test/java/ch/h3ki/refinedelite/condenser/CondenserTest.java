/*
 * Exercises the Infinity Condenser through the routes the game uses: the player's menu and screen,
 * and the item and fluid capabilities with transactions. Items and fluid add to one condensed
 * count. A tick moves the inputs into that count and, once the count reaches the required amount
 * and the output has room, makes a matrix. The tests also show that uncommitted transactions
 * change nothing and that fluid short of a whole unit carries over between inserts and through
 * save and load. They also show that only the output can be extracted.
 */
package ch.h3ki.refinedelite.condenser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.Game;
import ch.h3ki.refinedelite.content.EliteBlocks;
import ch.h3ki.refinedelite.content.EliteItems;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class CondenserTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private final Game game = new Game();

    /**
     * Places the block with flag 3 and returns the block entity created by the placement.
     */
    private InfinityCondenserBlockEntity place() {
        game.level.setBlock(POS, EliteBlocks.INFINITY_CONDENSER.get().defaultBlockState(), 3);
        return (InfinityCondenserBlockEntity) game.level.getBlockEntity(POS);
    }

    /**
     * Inserts through the top face at index 0 in a committed root transaction and returns the
     * accepted amount.
     */
    private int insertItems(ItemStack stack, int amount) {
        ResourceHandler<ItemResource> items = game.level.getCapability(Capabilities.Item.BLOCK, POS, Direction.UP);
        try (Transaction transaction = Transaction.openRoot()) {
            int inserted = items.insert(0, ItemResource.of(stack), amount, transaction);
            transaction.commit();
            return inserted;
        }
    }

    /**
     * Inserts water from the top in a committed root transaction, ignoring how much was accepted.
     */
    private void insertFluid(int amount) {
        ResourceHandler<FluidResource> fluids = game.level.getCapability(Capabilities.Fluid.BLOCK, POS, Direction.UP);
        try (Transaction transaction = Transaction.openRoot()) {
            fluids.insert(FluidResource.of(Fluids.WATER), amount, transaction);
            transaction.commit();
        }
    }

    @Test
    void playerCondensesItemsAndFluidsIntoAMatrix() {
        InfinityCondenserBlockEntity condenser = place();
        game.player.getInventory().setItem(0, new ItemStack(Blocks.COBBLESTONE, 64));
        game.player.getInventory().setItem(1, new ItemStack(Blocks.STONE, 64));

        // Using the block opens the menu on the server. The client copy is read from the player's
        // client, where the synced progress arrives.
        game.player.useBlock(POS);
        InfinityCondenserMenu client = (InfinityCondenserMenu) game.player.client().containerMenu;
        AbstractContainerScreen<?> screen = assertInstanceOf(InfinityCondenserScreen.class, game.screen());
        // Shift-click both hotbar stacks into the inputs, then one tick consumes them.
        game.click(screen.getGuiLeft() + 8, screen.getGuiTop() + 179, 0, true);
        game.click(screen.getGuiLeft() + 26, screen.getGuiTop() + 179, 0, true);
        // The second stack sits in input slot 1, so the two stacks were not merged into one slot.
        assertEquals(64, condenser.getInput().get(1).getCount());
        // A single tick empties all inputs into the count of 128, and the update packet carries
        // that count under Condensed.
        game.level.tick();
        assertTrue(condenser.getInput().stream().allMatch(ItemStack::isEmpty));
        assertEquals(128, condenser.getCondensed());
        assertEquals(128, condenser.getUpdatePacket().getTag().getLongOr("Condensed", 0));

        // Pipes bring the rest: items to half way, shown on the client, then fluid to a matrix.
        assertEquals(127_872, insertItems(new ItemStack(Blocks.DIRT), 127_872));
        // Broadcasting pushes the data slot value 5000, that is 0.5 times 10,000, to the client
        // menu, where 5000 * 100 / 10,000 gives 50.
        game.player.containerMenu.broadcastChanges();
        assertEquals(50, client.getPercent());
        assertEquals(0.5f, client.getProgress(), 1e-4);
        // The drawn frame must contain the text 50%, and it is saved as infinity_condenser.png.
        assertTrue(game.draw("infinity_condenser", 0, 0).texts().contains("50%"));
        // At 1000 mB per unit, 128,000,000 mB of water is the missing 128,000 units. The tick
        // makes the count 256,000, which turns into one matrix and leaves zero.
        insertFluid(128_000_000);
        game.level.tick();
        assertEquals(0, condenser.getCondensed());
        assertEquals(EliteItems.INFINITY_MATRIX.get(), condenser.getOutput().get(0).getItem());

        // Shift-click the matrix out of the output slot into the player's inventory.
        game.player.containerMenu.broadcastChanges();
        // The output slot is drawn at (21, 56). The matrix lands at inventory index 8, the hotbar
        // end, because condenser slots fill the player inventory from its last slot.
        game.click(screen.getGuiLeft() + 21, screen.getGuiTop() + 56, 0, true);
        assertTrue(condenser.getOutput().get(0).isEmpty());
        assertEquals(EliteItems.INFINITY_MATRIX.get(), game.player.getInventory().getItem(8).getItem());
    }

    @Test
    void fluidRemainderCarriesAcrossInsertsAndEverythingSurvivesSaveAndLoad() {
        InfinityCondenserBlockEntity condenser = place();
        // 400 and 700 mB make 1100 mB: one unit, with 100 mB left over.
        insertFluid(400);
        insertFluid(700);
        assertEquals(1, condenser.getCondensed());
        condenser.getInput().set(3, new ItemStack(Blocks.SAND, 5));
        condenser.getOutput().set(0, new ItemStack(EliteItems.INFINITY_MATRIX.get(), 2));

        // The data is saved before the block is removed. It is then loaded into the new block
        // entity at the same position.
        JsonObject saved = condenser.saveWithoutMetadata();
        game.level.setBlock(POS, Blocks.AIR.defaultBlockState(), 3);
        InfinityCondenserBlockEntity loaded = place();
        loaded.loadWithComponents(saved);
        assertEquals(1, loaded.getCondensed());
        assertEquals(5, loaded.getInput().get(3).getCount());
        assertEquals(2, loaded.getOutput().get(0).getCount());
        // The 100 mB left over still count: 900 more make the next unit, once the transaction is committed.
        ResourceHandler<FluidResource> fluids = game.level.getCapability(Capabilities.Fluid.BLOCK, POS, null);
        try (Transaction transaction = Transaction.openRoot()) {
            // Without a commit, 900 mB reports as accepted, yet the count stays at 1.
            assertEquals(900, fluids.insert(FluidResource.of(Fluids.WATER), 900, transaction));
        }
        assertEquals(1, loaded.getCondensed());
        try (Transaction transaction = Transaction.openRoot()) {
            // Lava counts as well as water. The 100 mB carried over plus these 900 mB make the
            // second unit.
            fluids.insert(FluidResource.of(Fluids.LAVA), 900, transaction);
            transaction.commit();
        }
        assertEquals(2, loaded.getCondensed());
    }

    @Test
    void fullOutputHoldsUnitsAndExtractionIsCappedAtTheStack() {
        InfinityCondenserBlockEntity condenser = place();
        // A full stack of 64 matrices leaves no room in the output.
        condenser.getOutput().set(0, new ItemStack(EliteItems.INFINITY_MATRIX.get(), 64));
        insertItems(new ItemStack(Blocks.SAND), (int) InfinityCondenserBlockEntity.REQUIRED + 5);
        // The tick still adds the sand to the count but makes no matrix, so all REQUIRED + 5 units
        // stay held.
        game.level.tick();
        assertEquals(64, condenser.getOutput().get(0).getCount());
        assertEquals(InfinityCondenserBlockEntity.REQUIRED + 5, condenser.getCondensed());

        condenser.getOutput().set(0, new ItemStack(EliteItems.INFINITY_MATRIX.get(), 3));
        // Index INPUT_SLOTS comes right after the inputs and gives the output's matrices.
        ResourceHandler<ItemResource> items = game.level.getCapability(Capabilities.Item.BLOCK, POS, Direction.DOWN);
        ItemResource matrix = ItemResource.of(new ItemStack(EliteItems.INFINITY_MATRIX.get()));
        ItemResource sand = ItemResource.of(new ItemStack(Blocks.SAND));
        // Without a commit nothing counts or leaves, and only the matrix can be taken out.
        try (Transaction transaction = Transaction.openRoot()) {
            // An uncommitted insert of 7 sand reports 7, but neither the inputs nor the count
            // change.
            assertEquals(7, items.insert(0, sand, 7, transaction));
        }
        try (Transaction transaction = Transaction.openRoot()) {
            // Sand cannot be taken back out through the output index, but the matrices can: asking
            // for 64 yields the 3 present.
            assertEquals(0, items.extract(InfinityCondenserBlockEntity.INPUT_SLOTS, sand, 64, transaction));
            assertEquals(3, items.extract(InfinityCondenserBlockEntity.INPUT_SLOTS, matrix, 64, transaction));
        }
        assertEquals(3, condenser.getOutput().get(0).getCount());
        assertEquals(InfinityCondenserBlockEntity.REQUIRED + 5, condenser.getCondensed());
        try (Transaction transaction = Transaction.openRoot()) {
            // An input index yields nothing, even when asked for a matrix.
            assertEquals(0, items.extract(0, matrix, 64, transaction));
            assertEquals(3, items.extract(InfinityCondenserBlockEntity.INPUT_SLOTS, matrix, 64, transaction));
            transaction.commit();
        }
        assertTrue(condenser.getOutput().get(0).isEmpty());
        // With room again, the held units become the next matrix.
        game.level.tick();
        assertEquals(1, condenser.getOutput().get(0).getCount());
        assertEquals(5, condenser.getCondensed());
    }
}
