/*
 * Represents a blank elite pattern as an ICraftingPattern. It is never valid, always reports the
 * elite_pattern.blank error, and describes no inputs, outputs, byproducts or fluids. Its
 * processing flag is true, and it names the v6 CraftingTaskFactory like ElitePattern does.
 */
package ch.h3ki.refinedelite.pattern;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.CraftingTaskFactory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Unlike ElitePattern, this class does not override equals or hashCode. Two instances therefore
 * compare by identity, even when built from the same stack and container.
 */
public class InvalidElitePattern implements ICraftingPattern {
    private final ICraftingPatternContainer container;
    private final ItemStack stack;

    public InvalidElitePattern(ICraftingPatternContainer container, ItemStack stack) {
        this.container = container;
        this.stack = stack;
    }

    public ICraftingPatternContainer getContainer() {
        return this.container;
    }

    public ItemStack getStack() {
        return this.stack;
    }

    public boolean isValid() {
        return false;
    }

    @Nullable
    public Component getErrorMessage() {
        return Component.m_237115_("item.refinedelite.elite_pattern.blank");
    }

    public boolean isProcessing() {
        // Processing is reported as true no matter what the stack or container holds.
        return true;
    }

    public List<NonNullList<ItemStack>> getInputs() {
        return List.of();
    }

    public NonNullList<ItemStack> getOutputs() {
        return NonNullList.m_122779_();
    }

    public ItemStack getOutput(NonNullList<ItemStack> took, RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    public NonNullList<ItemStack> getByproducts() {
        return NonNullList.m_122779_();
    }

    public NonNullList<ItemStack> getByproducts(NonNullList<ItemStack> took) {
        return NonNullList.m_122779_();
    }

    public List<NonNullList<FluidStack>> getFluidInputs() {
        return List.of();
    }

    public NonNullList<FluidStack> getFluidOutputs() {
        return NonNullList.m_122779_();
    }

    public ResourceLocation getCraftingTaskFactoryId() {
        return CraftingTaskFactory.ID;
    }
}
