/*
 * Restores InfinityItemStorageDisk from the tag written by InfinityDiskNbt.write, reading the item
 * and void flag through InfinityDiskNbt so saving and loading share the same keys. ID is what each
 * item disk reports from getFactoryId. create gives a disk holding the empty stack that keeps
 * inserts, and createDiskItem returns the empty stack.
 */
package ch.h3ki.refinedelite.infinity;

import ch.h3ki.refinedelite.RefinedElite;

import com.refinedmods.refinedstorage.api.storage.disk.IStorageDisk;
import com.refinedmods.refinedstorage.api.storage.disk.IStorageDiskFactory;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class InfinityStorageDiskFactory implements IStorageDiskFactory<ItemStack> {
    public static final ResourceLocation ID = RefinedElite.id("infinity_item");

    @Override
    public IStorageDisk<ItemStack> createFromNbt(ServerLevel level, CompoundTag tag) {
        return new InfinityItemStorageDisk(InfinityDiskNbt.readResource(tag), InfinityDiskNbt.readVoidInserts(tag));
    }

    @Override
    public ItemStack createDiskItem(IStorageDisk<ItemStack> disk, UUID diskId) {
        return ItemStack.f_41583_;
    }

    @Override
    public IStorageDisk<ItemStack> create(ServerLevel level, int capacity, @Nullable UUID owner) {
        return new InfinityItemStorageDisk(ItemStack.f_41583_, false);
    }
}
