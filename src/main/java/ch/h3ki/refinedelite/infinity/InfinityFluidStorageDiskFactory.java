/*
 * Rebuilds InfinityFluidStorageDisk instances from their saved tag under ID, the id each disk
 * returns from getFactoryId. The fluid comes from the "Fluid" tag and the void flag from "Void". A
 * fresh disk from create holds no fluid and keeps inserts, and no disk item is produced for these
 * disks.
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
import net.minecraftforge.fluids.FluidStack;

public class InfinityFluidStorageDiskFactory implements IStorageDiskFactory<FluidStack> {
    public static final ResourceLocation ID = RefinedElite.id("infinity_fluid");

    @Override
    public IStorageDisk<FluidStack> createFromNbt(ServerLevel level, CompoundTag tag) {
        // A tag without the "Void" key reads as true; one saved with Void=false reads back false.
        return new InfinityFluidStorageDisk(
            FluidStack.loadFluidStackFromNBT(tag.m_128469_("Fluid")),
            !tag.m_128441_("Void") || tag.m_128471_("Void"));
    }

    @Override
    public ItemStack createDiskItem(IStorageDisk<FluidStack> disk, UUID diskId) {
        return ItemStack.f_41583_;
    }

    @Override
    public IStorageDisk<FluidStack> create(ServerLevel level, int capacity, @Nullable UUID owner) {
        return new InfinityFluidStorageDisk(FluidStack.EMPTY, false);
    }
}
