/*
 * Checks infinity cells, storages that each hold one resource and report a fixed amount of it. In
 * a disk drive on a root network they supply and absorb that resource without end, keep the listed
 * amount whole, and refuse every other resource. Further tests check InfinityLedger's pending
 * insert and extract shares, the storage type's codec and unconfigured storages, and which
 * resource each variant supplies. The changes counter is raised by the listeners handed to resolve
 * and to the drive.
 */
package ch.h3ki.refinedelite.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.Game;
import ch.h3ki.refinedelite.content.EliteItems;

import com.google.gson.JsonObject;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.InMemoryStorageImpl;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.root.RootStorage;
import com.refinedmods.refinedstorage.common.api.storage.SerializableStorage;
import com.refinedmods.refinedstorage.common.api.storage.StorageContents;
import com.refinedmods.refinedstorage.common.storage.diskdrive.DiskDrive;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

class InfinityCellTest {
    private static final ItemResource COBBLESTONE = new ItemResource(Blocks.COBBLESTONE.asItem());
    private static final ItemResource STONE = new ItemResource(Blocks.STONE.asItem());
    private static final FluidResource WATER = new FluidResource(Fluids.WATER);

    private final Game game = new Game();
    /**
     * Raised by change listeners, so a value above zero shows that a change was reported.
     */
    private int changes;

    private static ItemStack cell(InfinityCellVariant variant) {
        // EliteItems.INFINITY_CELLS holds one item per variant.
        return new ItemStack(EliteItems.INFINITY_CELLS.get(variant).get());
    }

    private SerializableStorage resolve(InfinityCellVariant variant) {
        ItemStack cell = cell(variant);
        // orElseThrow fails the test when the cell item yields no storage.
        return ((InfinityCellItem) cell.getItem()).resolve(() -> changes++, cell).orElseThrow();
    }

    @Test
    void cellsInADiskDriveSupplyEndlesslyAndKeepTheListWhole() {
        RootStorage network = new RootStorage();
        DiskDrive drive = new DiskDrive(network, () -> changes++);
        // insertDisk returns the storage the drive exposes for the cell, which is used below to
        // probe the cell directly.
        Storage cobblestoneCell = drive.insertDisk(cell(InfinityCellVariant.COBBLESTONE)).orElseThrow();
        drive.insertDisk(cell(InfinityCellVariant.WATER)).orElseThrow();
        // Stone is held only in this plain storage, which is added to the network as a separate
        // source.
        Storage plain = new InMemoryStorageImpl();
        plain.insert(STONE, 100, Action.EXECUTE, Actor.EMPTY);
        network.addSource(plain);

        // Each pass takes the full amount again, which shows that nothing is used up.
        for (int i = 0; i < 2; i++) {
            assertEquals(5_000, network.extract(COBBLESTONE, 5_000, Action.EXECUTE, Actor.EMPTY));
            assertEquals(3_000_000, network.extract(WATER, 3_000_000, Action.EXECUTE, Actor.EMPTY));
        }
        assertEquals(64, network.insert(COBBLESTONE, 64, Action.EXECUTE, Actor.EMPTY));
        // After 10,000 cobblestone taken and 64 added, the network still reports REPORTED_AMOUNT,
        // so the cell's share on the list does not move.
        assertEquals(InfinityStorage.REPORTED_AMOUNT, network.get(COBBLESTONE));
        assertEquals(InfinityStorage.REPORTED_AMOUNT, network.get(WATER));
        assertTrue(changes > 0);

        // Any other resource is refused by the cell and lands in, and moves, the plain storage.
        assertEquals(0, cobblestoneCell.insert(STONE, 10, Action.EXECUTE, Actor.EMPTY));
        assertEquals(0, cobblestoneCell.extract(STONE, 10, Action.EXECUTE, Actor.EMPTY));
        // The stone goes to the plain storage instead: 100 + 10 − 30 leaves 80, and both the
        // network and the plain storage report 80.
        assertEquals(10, network.insert(STONE, 10, Action.EXECUTE, Actor.EMPTY));
        assertEquals(30, network.extract(STONE, 30, Action.EXECUTE, Actor.EMPTY));
        assertEquals(80, network.get(STONE));
        assertEquals(80, plain.getStored());

        ItemStack stack = cell(InfinityCellVariant.COBBLESTONE);
        InfinityCellItem item = (InfinityCellItem) stack.getItem();
        // The capacity is reported as 10^12, however much the cell supplies.
        assertEquals(1_000_000_000_000L, item.getInfo(() -> { }, stack).orElseThrow().capacity());
        List<Component> tooltip = new ArrayList<>();
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tooltip::add, TooltipFlag.NORMAL);
        assertEquals("item.refinedelite.infinity_cell.endless", tooltip.get(0).key());
    }

    @Test
    void theInfiniteShareIsTakenOffTheListOnceAndClampedAtZero() {
        RootStorage network = new RootStorage();
        // The disk proxy from the drive is cast to CompositeAwareChild, so composite inserts and
        // extracts can be called on it directly.
        CompositeAwareChild proxy = (CompositeAwareChild) new DiskDrive(network, () -> { })
            .insertDisk(cell(InfinityCellVariant.COBBLESTONE)).orElseThrow();

        CompositeAwareChild.Amount extracted = proxy.compositeExtract(COBBLESTONE, 40, Action.EXECUTE, Actor.EMPTY);
        // The full 40 is extracted with 0 as the second value, and nothing stays pending for
        // cobblestone in the ledger.
        assertEquals(new CompositeAwareChild.Amount(40, 0), extracted);
        assertEquals(0, InfinityLedger.takePendingExtract(COBBLESTONE));
        CompositeAwareChild.Amount inserted = proxy.compositeInsert(COBBLESTONE, 7, Action.EXECUTE, Actor.EMPTY);
        assertEquals(new CompositeAwareChild.Amount(7, 0), inserted);
        assertEquals(0, InfinityLedger.takePendingInsert(COBBLESTONE));

        // A simulation leaves nothing pending, and a share noted by hand is taken exactly once.
        proxy.compositeExtract(COBBLESTONE, 40, Action.SIMULATE, Actor.EMPTY);
        InfinityLedger.addPendingExtract(STONE, 5);
        // The negative amount leaves the 5 unchanged, and taking the share clears it, so the
        // second take returns 0.
        InfinityLedger.addPendingExtract(STONE, -3);
        assertEquals(5, InfinityLedger.takePendingExtract(STONE));
        assertEquals(0, InfinityLedger.takePendingExtract(STONE));
        assertEquals(0, InfinityLedger.takePendingExtract(COBBLESTONE));
    }

    @Test
    void theStorageTypeRoundTripsThroughItsCodecAndUnconfiguredHoldsNothing() {
        InfinityStorage water = (InfinityStorage) resolve(InfinityCellVariant.WATER);
        JsonObject json = new JsonObject();
        // The water storage's contents are written to JSON and read back, and a storage is rebuilt
        // from them.
        InfinityStorageType.INSTANCE.getCodec().encode(water.toContents(), json);
        StorageContents contents = InfinityStorageType.INSTANCE.getCodec().decode(json);
        InfinityStorage loaded = assertInstanceOf(InfinityStorage.class, InfinityStorageType.INSTANCE.create(contents, () -> { }));
        assertEquals(WATER, loaded.getResource());
        // The rebuilt storage still accepts all of its own resource and refuses a different one.
        assertEquals(1_000, loaded.insert(WATER, 1_000, Action.EXECUTE, Actor.EMPTY));
        assertEquals(0, loaded.insert(COBBLESTONE, 1_000, Action.EXECUTE, Actor.EMPTY));

        // No resource and nothing stored. It is tried alongside a storage created from a null
        // Long, and both must refuse every insert and extract and list nothing.
        StorageContents empty = new StorageContents(InfinityStorageType.INSTANCE, Optional.empty(), List.of());
        for (SerializableStorage unconfigured : List.of(InfinityStorageType.INSTANCE.create(empty, () -> { }),
                InfinityStorageType.INSTANCE.create((Long) null, () -> { }))) {
            assertEquals(0, unconfigured.insert(COBBLESTONE, 10, Action.EXECUTE, Actor.EMPTY));
            assertEquals(0, unconfigured.extract(COBBLESTONE, 10, Action.EXECUTE, Actor.EMPTY));
            assertTrue(unconfigured.getAll().isEmpty());
            assertTrue(unconfigured.toContents().stored().isEmpty());
        }
    }

    @Test
    void eachVariantSuppliesItsResource() {
        for (InfinityCellVariant variant : InfinityCellVariant.values()) {
            // WATER and LAVA supply fluids; DEEPSLATE, CLAY and FLINT supply the items listed
            // here; every other variant supplies the item of its source stack.
            ResourceKey expected = switch (variant) {
                case WATER -> WATER;
                case LAVA -> new FluidResource(Fluids.LAVA);
                case DEEPSLATE -> new ItemResource(Blocks.COBBLED_DEEPSLATE.asItem());
                case CLAY -> new ItemResource(Items.CLAY_BALL);
                case FLINT -> new ItemResource(Items.FLINT);
                default -> new ItemResource(variant.sourceStack().getItem());
            };
            SerializableStorage storage = resolve(variant);
            // Each storage must list exactly one entry, its resource at REPORTED_AMOUNT. The
            // variant name labels any failure.
            assertEquals(List.of(new ResourceAmount(expected, InfinityStorage.REPORTED_AMOUNT)), List.copyOf(storage.getAll()), variant.name());
        }
    }
}
