/*
 * Checks elite patterns in a Refined Storage autocrafter that faces east. A pattern for another
 * mod's recipe type is offered only while a matching crafting station is in front. Pinned
 * ingredients go into given slots, through given faces, of a machine in front, and a delivery
 * lands whole or not at all. Config settings change which blocks count as stations and whether
 * stamps and stations are required. A nested class registers content under another namespace: a
 * recipe type, plain blocks and a four-slot machine whose item capability shows a different pair
 * of slots on each face. Each test writes its own config to a temporary file and loads an empty
 * one afterwards.
 */
package ch.h3ki.refinedelite.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.EliteConfig;
import ch.h3ki.refinedelite.Game;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.pattern.ElitePatternItem;
import ch.h3ki.refinedelite.pattern.ElitePatternState;
import ch.h3ki.refinedelite.pattern.PatternRecipeStamp;
import ch.h3ki.refinedelite.pattern.SlotIngredient;

import com.refinedmods.refinedstorage.api.autocrafting.Ingredient;
import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.PatternLayout;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlock;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutocrafterTest {
    /**
     * The crafter faces east, so the block in front of it is one step east.
     */
    private static final BlockPos CRAFTER = new BlockPos(0, 64, 0);
    private static final BlockPos FRONT = CRAFTER.relative(Direction.EAST);

    /** Another mod's content: a recipe type, its blocks, and a machine whose top gives slots 0-1 and other sides 2-3. */
    private static final class OtherMod {
        /**
         * The recipe type that the press patterns are stamped with.
         */
        static final Identifier PRESS = Identifier.parse("othermod:press");
        static final Block PRESS_BLOCK = block("press_block");
        static final Block BIG_PRESS = block("big_press");
        static final Block SMALL_PRESS = block("small_press");
        /**
         * The machine block and its entity type go straight into the built-in registries when the
         * nested class is initialized.
         */
        static final Block MACHINE = BuiltInRegistries.BLOCK.register(Identifier.parse("othermod:machine"), new MachineBlock());
        static final BlockEntityType<Machine> MACHINE_ENTITY = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
            Identifier.parse("othermod:machine"), new BlockEntityType<>(Machine::new, Set.of(MACHINE)));

        static {
            // Static fields initialize in textual order, so the blocks above are registered before
            // the mod loads. The recipe type and the capability are registered after the load.
            Launcher.load();
            RecipeType.register(PRESS.toString());
            // With no side, the whole four-slot handler is returned. The top face gives slots 0-1,
            // and every other face gives slots 2-3 through Range.
            new RegisterCapabilitiesEvent().registerBlockEntity(Capabilities.Item.BLOCK, MACHINE_ENTITY, (machine, side) ->
                side == null ? machine.slots : new Range(machine.slots, side == Direction.UP ? 0 : 2));
        }

        /**
         * Registers a block with default properties under the othermod namespace.
         */
        static Block block(String name) {
            return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("othermod", name), new Block(BlockBehaviour.Properties.of()));
        }
    }

    private static final class MachineBlock extends Block implements EntityBlock {
        MachineBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            // Each machine block gets its own four-slot handler.
            return new Machine(pos, state);
        }
    }

    private static final class Machine extends BlockEntity {
        /**
         * One set of four slots, shared by all the face views.
         */
        final ItemStacksResourceHandler slots = new ItemStacksResourceHandler(4);

        Machine(BlockPos pos, BlockState state) {
            super(OtherMod.MACHINE_ENTITY, pos, state);
        }
    }

    /** Two slots of the machine, from {@code first} on. */
    private record Range(ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> all, int first)
        implements ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> {
        /**
         * Every view has two indices and shifts each one by first. For the west face first is 2,
         * so index 1 means machine slot 3.
         */
        @Override
        public int size() {
            return 2;
        }

        @Override
        public net.neoforged.neoforge.transfer.item.ItemResource getResource(int index) {
            // The shift applies to reads, capacity and validity as well as to insert and extract,
            // so a face view behaves like the two underlying slots.
            return all.getResource(first + index);
        }

        @Override
        public long getAmountAsLong(int index) {
            return all.getAmountAsLong(first + index);
        }

        @Override
        public long getCapacityAsLong(int index, net.neoforged.neoforge.transfer.item.ItemResource resource) {
            return all.getCapacityAsLong(first + index, resource);
        }

        @Override
        public boolean isValid(int index, net.neoforged.neoforge.transfer.item.ItemResource resource) {
            return all.isValid(first + index, resource);
        }

        @Override
        public int insert(int index, net.neoforged.neoforge.transfer.item.ItemResource resource, int amount, TransactionContext tx) {
            return all.insert(first + index, resource, amount, tx);
        }

        @Override
        public int extract(int index, net.neoforged.neoforge.transfer.item.ItemResource resource, int amount, TransactionContext tx) {
            return all.extract(first + index, resource, amount, tx);
        }
    }

    /**
     * Fresh world and player for each test.
     */
    private final Game game = new Game();
    /**
     * JUnit gives each test a new directory to hold its config file.
     */
    @TempDir
    Path configDir;

    /**
     * Each test ends by loading an empty config file, so settings from one test do not carry into
     * the next.
     */
    @AfterEach
    void defaultConfig() throws IOException {
        config("");
    }

    /**
     * Writes the TOML text to refinedelite-common.toml in the temporary directory and loads it
     * into the mod's config spec.
     */
    private void config(String toml) throws IOException {
        Path file = configDir.resolve("refinedelite-common.toml");
        Files.writeString(file, toml);
        Launcher.loadConfig(EliteConfig.SPEC, file);
    }

    /**
     * Refined Storage's item resource, as used by patterns. The NeoForge ItemResource is written
     * out in full wherever the machine is touched.
     */
    private static ItemResource item(Block block) {
        return new ItemResource(block.asItem());
    }

    /**
     * Builds an elite pattern with a 3x3 grid, a fresh random id and an output of one stone. The
     * processing flag decides whether it reads as an external or an internal layout.
     */
    private static ItemStack pattern(boolean processing, List<SlotIngredient> ingredients, @Nullable PatternRecipeStamp stamp) {
        ItemStack stack = new ItemStack(EliteItems.ELITE_PATTERN.get());
        stack.set(EliteDataComponents.ELITE_PATTERN.get(), new ElitePatternState(UUID.randomUUID(), 3, 3, ingredients,
            List.of(new ResourceAmount(item(Blocks.STONE), 1)), processing));
        stack.set(EliteDataComponents.PATTERN_RECIPE.get(), stamp);
        return stack;
    }

    /**
     * A one-dirt crafting pattern stamped with the othermod press type. A null station leaves the
     * stamp without a named station.
     */
    private static ItemStack pressPattern(@Nullable Identifier station) {
        return pattern(false, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0)),
            new PatternRecipeStamp(Identifier.parse("othermod:pressing"), OtherMod.PRESS, Optional.ofNullable(station)));
    }

    private AutocrafterBlockEntity placeCrafter() {
        // Places the autocrafter facing east with flag 3 and returns its block entity.
        game.level.setBlock(CRAFTER, AutocrafterBlock.BLOCK.facing(Direction.EAST), 3);
        return (AutocrafterBlockEntity) game.level.getBlockEntity(CRAFTER);
    }

    /**
     * Runs the level's tick the given number of times.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.level.tick();
        }
    }

    @Test
    void aPatternForAnotherModsRecipeIsOfferedOnlyWhileItsStationIsInFront() {
        AutocrafterBlockEntity crafter = placeCrafter();
        ItemStack pattern = pressPattern(null);
        crafter.setPattern(0, pattern);
        // Right after the pattern is set, with nothing in front, the pattern is not offered.
        assertTrue(crafter.getPatterns().isEmpty());
        // Twenty ticks pass before each change in front, and twenty more after it, so the crafter
        // has time to look again.
        ticks(20);

        game.level.setBlock(FRONT, OtherMod.PRESS_BLOCK.defaultBlockState(), 3);
        ticks(20);
        // The press block has no link to the recipe type except its othermod namespace, and that
        // is enough to count as the station.
        assertEquals(1, crafter.getPatterns().size());

        game.level.setBlock(FRONT, Blocks.AIR.defaultBlockState(), 3);
        ticks(20);
        // Removing the block withdraws the pattern again after the next look.
        assertTrue(crafter.getPatterns().isEmpty());

        List<String> tooltip = new ArrayList<>();
        pattern.getItem().appendHoverText(pattern, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
            line -> tooltip.add(line.getString()), TooltipFlag.NORMAL);
        // The last tooltip line names the namespace the station must come from.
        assertEquals("Needs a block from othermod in front of the autocrafter", tooltip.get(tooltip.size() - 1));
    }

    @Test
    void aStationPlacedBeforeTheFirstLookIsNoticed() {
        AutocrafterBlockEntity crafter = placeCrafter();
        crafter.setPattern(0, pressPattern(null));
        ticks(5);
        // The press block arrives 5 ticks in and is not seen at once.
        game.level.setBlock(FRONT, OtherMod.PRESS_BLOCK.defaultBlockState(), 3);
        assertTrue(crafter.getPatterns().isEmpty());
        // The first look comes 20 ticks after the autocrafter starts working.
        ticks(35);
        // After 40 ticks in all, the first look has found the block.
        assertEquals(1, crafter.getPatterns().size());
    }

    @Test
    void pinnedIngredientsLandInTheirSlotsOfTheMachineInFront() {
        // The machine is placed first, so it is already in front when the crafter appears.
        game.level.setBlock(FRONT, OtherMod.MACHINE.defaultBlockState(), 3);
        AutocrafterBlockEntity crafter = placeCrafter();
        // Dirt, 2 of it, is pinned to index 1 with no face, which means the west face that looks
        // at the crafter. Sand, 3 of it, is pinned to index 0 through the top.
        crafter.setPattern(0, pattern(true, List.of(new SlotIngredient(item(Blocks.DIRT), 2, 1),
            new SlotIngredient(item(Blocks.SAND), 3, 0, Direction.UP)), null));
        Pattern pattern = crafter.getPatterns().get(0);
        List<ResourceAmount> resources = List.of(new ResourceAmount(item(Blocks.DIRT), 2), new ResourceAmount(item(Blocks.SAND), 3));

        // A simulated delivery is accepted but leaves machine slot 3 empty.
        assertEquals(ExternalPatternSink.Result.ACCEPTED, crafter.getNode().insertAll(pattern, resources, Action.SIMULATE));
        Machine machine = (Machine) game.level.getBlockEntity(FRONT);
        assertEquals(0, machine.slots.getAmountAsLong(3));
        assertEquals(ExternalPatternSink.Result.ACCEPTED, crafter.getNode().insertAll(pattern, resources, Action.EXECUTE));
        // Dirt goes through the west face (slots 2-3) into its slot 1; sand through the top into slot 0.
        assertEquals(2, machine.slots.getAmountAsLong(3));
        assertEquals(Blocks.DIRT.asItem(), machine.slots.getResource(3).getItem());
        assertEquals(3, machine.slots.getAmountAsLong(0));
        // Slot 2, index 0 of the west view, stays empty because the dirt was pinned to index 1.
        assertEquals(0, machine.slots.getAmountAsLong(2));

        // A delivery other than the pinned one goes in as handed over, through RS's own insertion.
        assertEquals(ExternalPatternSink.Result.ACCEPTED, crafter.getNode().insertAll(pattern,
            List.of(new ResourceAmount(item(Blocks.DIRT), 1)), Action.EXECUTE));
        // The extra dirt may land in slot 2 or stack onto slot 3. Only their sum of 3 is fixed,
        // and the sand in slot 0 is left alone.
        assertEquals(3, machine.slots.getAmountAsLong(2) + machine.slots.getAmountAsLong(3));
        assertEquals(3, machine.slots.getAmountAsLong(0));
    }

    @Test
    void deliveriesAreAllOrNothing() {
        game.level.setBlock(FRONT, OtherMod.MACHINE.defaultBlockState(), 3);
        AutocrafterBlockEntity crafter = placeCrafter();
        // Pattern 0 pins dirt to index 0 and sand to index 1 of the west face, which are machine
        // slots 2 and 3.
        crafter.setPattern(0, pattern(true, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0),
            new SlotIngredient(item(Blocks.SAND), 1, 1)), null));
        // Pattern 1 pins dirt to index 5, past the two slots that the face offers.
        crafter.setPattern(1, pattern(true, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 5)), null));
        Machine machine = (Machine) game.level.getBlockEntity(FRONT);
        try (Transaction transaction = Transaction.openRoot()) {
            // A full stack of 64 stone fills slot 3, where pattern 0's sand would go.
            machine.slots.insert(3, net.neoforged.neoforge.transfer.item.ItemResource.of(new ItemStack(Blocks.STONE)), 64, transaction);
            transaction.commit();
        }
        List<ResourceAmount> resources = List.of(new ResourceAmount(item(Blocks.DIRT), 1), new ResourceAmount(item(Blocks.SAND), 1));

        // The sand finds no room, so the dirt already inserted is taken back.
        assertEquals(ExternalPatternSink.Result.REJECTED, crafter.getNode().insertAll(crafter.getPatterns().get(0), resources, Action.EXECUTE));
        // Slot 2 is empty again, so the dirt that was taken back leaves no trace.
        assertEquals(0, machine.slots.getAmountAsLong(2));
        // A pin past the machine's slots is refused; with no machine in front nothing is delivered either.
        assertEquals(ExternalPatternSink.Result.REJECTED, crafter.getNode().insertAll(crafter.getPatterns().get(1), resources, Action.EXECUTE));
        game.level.setBlock(FRONT, Blocks.AIR.defaultBlockState(), 3);
        // With air in front, the same pattern that was refused for lack of room is now refused for
        // lack of a machine.
        assertEquals(ExternalPatternSink.Result.REJECTED, crafter.getNode().insertAll(crafter.getPatterns().get(0), resources, Action.EXECUTE));
    }

    @Test
    void stationOverridesByTypeAndGridSideWithUnknownBlocksIgnored() throws IOException {
        // The first override makes the big press the station for the press at any grid side. The
        // second makes the small press the station at grid side 3. The third names a block that
        // does not exist.
        config("stationOverrides = [\"othermod:press=othermod:big_press\", \"othermod:press@3=othermod:small_press\","
            + " \"othermod:mill=othermod:no_such_block\"]");
        Identifier mill = Identifier.parse("othermod:mill");
        game.level.setBlock(FRONT, OtherMod.SMALL_PRESS.defaultBlockState(), 3);
        // At side 3 the side-specific override applies, so the small press counts. At side 5 only
        // the general override applies, so it does not.
        assertTrue(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, OtherMod.PRESS, 3));
        assertFalse(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, OtherMod.PRESS, 5));
        // The mill's override names an unknown block and is ignored, so the small press counts
        // through its othermod namespace.
        assertTrue(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, mill, 3));
        game.level.setBlock(FRONT, OtherMod.BIG_PRESS.defaultBlockState(), 3);
        // The big press counts at side 5 but not at side 3, where the side-specific override
        // replaces the general one.
        assertTrue(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, OtherMod.PRESS, 5));
        assertFalse(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, OtherMod.PRESS, 3));
        // A station named in the stamp wins over the overrides.
        assertFalse(CraftingStation.isSatisfiedBy(game.level, CRAFTER, Direction.EAST, OtherMod.PRESS, 5,
            Identifier.parse("othermod:press_block")));
    }

    @Test
    void unstampedPatternsFollowTheSettingsAndTheStationRuleCanBeLifted() throws IOException {
        AutocrafterBlockEntity crafter = placeCrafter();
        ItemStack unstamped = pattern(false, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0)), null);
        ItemStack processing = pattern(true, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0)), null);
        ItemStack stamped = pressPattern(null);
        // With the config the tests load by default, an unstamped crafting pattern is refused. An
        // unstamped processing pattern is allowed, and a stamped press pattern with nothing in
        // front is refused.
        assertFalse(EliteStationGate.allows(unstamped, crafter));
        assertTrue(EliteStationGate.allows(processing, crafter));
        assertFalse(EliteStationGate.allows(stamped, crafter));

        // Turning off both settings lets the unstamped pattern and the stamped pattern without a
        // station through.
        config("requireVerifiedRecipes = false\nrequireCraftingStation = false");
        assertTrue(EliteStationGate.allows(unstamped, crafter));
        assertTrue(EliteStationGate.allows(stamped, crafter));
    }

    @Test
    void patternsAreReadWithIdenticalResourcesMerged() {
        // Dirt appears twice, as 1 and 3, so the read pattern has one ingredient of 4 dirt
        // followed by 2 sand, in the order each resource first appears.
        ItemStack crafting = pattern(false, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0),
            new SlotIngredient(item(Blocks.SAND), 2, 1), new SlotIngredient(item(Blocks.DIRT), 3, 2)), null);
        Pattern pattern = RefinedStorageApi.INSTANCE.getPattern(crafting, game.level).orElseThrow();
        assertEquals(List.of(new Ingredient(4, List.of(item(Blocks.DIRT))), new Ingredient(2, List.of(item(Blocks.SAND)))),
            pattern.layout().ingredients());
        assertEquals(PatternLayout.Type.INTERNAL, pattern.layout().type());
        // The pattern's id is the id stored in the elite pattern component, and its output is read
        // from the same component.
        assertEquals(crafting.get(EliteDataComponents.ELITE_PATTERN.get()).id(), pattern.id());
        assertEquals(Blocks.STONE.asItem(), ((ElitePatternItem) crafting.getItem()).getOutput(crafting, game.level).orElseThrow().getItem());
        // A processing pattern reads as an external layout.
        assertEquals(PatternLayout.Type.EXTERNAL, RefinedStorageApi.INSTANCE.getPattern(
            pattern(true, List.of(new SlotIngredient(item(Blocks.DIRT), 1, 0)), null), game.level).orElseThrow().layout().type());
        // A bare pattern stack without the component yields no pattern.
        assertTrue(RefinedStorageApi.INSTANCE.getPattern(new ItemStack(EliteItems.ELITE_PATTERN.get()), game.level).isEmpty());
    }
}
