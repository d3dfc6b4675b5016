// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Splitting, taking, saving and loading the stacks of a list. */
public final class ContainerHelper {
    private static final String TAG_ITEMS = "Items";

    private record SlotStack(int slot, ItemStack stack) {
        /**
         * Saves the slot as an int and nests the stack under "item", unlike Minecraft, which
         * writes a byte Slot with the stack's own fields inline.
         */
        static final Codec<SlotStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("Slot").forGetter(SlotStack::slot),
            ItemStack.CODEC.fieldOf("item").forGetter(SlotStack::stack)
        ).apply(instance, SlotStack::new));
    }

    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> stacks, int index, int amount) {
        return index >= 0 && index < stacks.size() && !stacks.get(index).isEmpty() && amount > 0
            ? stacks.get(index).split(amount)
            : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int index) {
        return index >= 0 && index < stacks.size() ? stacks.set(index, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> stacks) {
        List<SlotStack> saved = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).isEmpty()) {
                saved.add(new SlotStack(i, stacks.get(i)));
            }
        }
        output.store(TAG_ITEMS, Codec.list(SlotStack.CODEC), saved);
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> stacks) {
        input.read(TAG_ITEMS, Codec.list(SlotStack.CODEC)).orElse(List.of()).stream()
            .filter(saved -> saved.slot() >= 0 && saved.slot() < stacks.size())
            .forEach(saved -> stacks.set(saved.slot(), saved.stack()));
    }
}
