/*
 * Adapts an elite pattern item to Refined Storage's ICraftingPattern by reading its
 * ElitePatternState for validity, item inputs and outputs, and processing mode. Validity needs a
 * usable state and no problem from problem(). For non-processing patterns, problem() compares the
 * state's recipe type, size and station block with CraftingStation for the owning container.
 * Fluids and byproducts are always empty lists, and tasks use the v6 CraftingTaskFactory.
 */
package ch.h3ki.refinedelite.pattern;

import ch.h3ki.refinedelite.EliteConfig;
import ch.h3ki.refinedelite.crafter.CraftingStation;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.CraftingTaskFactory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class ElitePattern implements ICraftingPattern {
    private final ICraftingPatternContainer container;
    private final ItemStack stack;
    private final ElitePatternState state;

    public ElitePattern(ICraftingPatternContainer container, ItemStack stack, ElitePatternState state) {
        this.container = container;
        this.stack = stack;
        this.state = state;
    }

    public ElitePatternState getState() {
        return this.state;
    }

    public ICraftingPatternContainer getContainer() {
        return this.container;
    }

    public ItemStack getStack() {
        return this.stack;
    }

    public boolean isValid() {
        // isValid and getErrorMessage share the same two checks, so a pattern is invalid exactly
        // when getErrorMessage returns non-null.
        return this.state.isUsable() && this.problem() == null;
    }

    @Nullable
    public Component getErrorMessage() {
        // The incomplete message takes precedence, so the station checks in problem() only decide
        // the message for usable states.
        if (!this.state.isUsable()) {
            return Component.m_237115_("item.refinedelite.elite_pattern.incomplete");
        }
        return this.problem();
    }

    @Nullable
    private Component problem() {
        if (this.state.processing()) {
            return null;
        }
        if (this.container == null) {
            // Without a container there is no station to check against.
            return null;
        }

        ResourceLocation type = this.state.recipeType();
        // With no recipe type, the outcome depends on EliteConfig.requireVerifiedRecipes(). It
        // gives the unverified message when that returns true and no problem otherwise.
        if (type == null) {
            return EliteConfig.requireVerifiedRecipes()
                    ? Component.m_237115_("item.refinedelite.elite_pattern.unverified")
                    : null;
        }

        if (CraftingStation.isSatisfiedBy(this.container, type, this.state.size(), this.state.stationBlock())) {
            return null;
        }
        return Component.m_237110_("item.refinedelite.elite_pattern.needs_station",
                new Object[] {CraftingStation.describe(type, this.state.size(), this.state.stationBlock())});
    }

    public boolean isProcessing() {
        return this.state.processing();
    }

    public List<NonNullList<ItemStack>> getInputs() {
        List<NonNullList<ItemStack>> inputs = new ArrayList<>();
        // Each merged input becomes its own list holding just that stack. For example, three
        // merged stacks give three single-element inputs.
        for (ItemStack merged : this.state.mergedInputs()) {
            inputs.add(NonNullList.m_122783_(ItemStack.f_41583_, new ItemStack[] {merged}));
        }
        return inputs;
    }

    public NonNullList<ItemStack> getOutputs() {
        NonNullList<ItemStack> outputs = NonNullList.m_122779_();
        this.state.outputs().forEach(output -> outputs.add(output.m_41777_()));
        return outputs;
    }

    public ItemStack getOutput(NonNullList<ItemStack> took, RegistryAccess registryAccess) {
        // Ignores took and registryAccess. With no outputs it returns ItemStack.f_41583_;
        // otherwise it uses the first output only.
        return this.state.outputs().isEmpty() ? ItemStack.f_41583_ : this.state.outputs().get(0).m_41777_();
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality looks only at the stack through m_150942_ and ignores container and state. Two
        // patterns whose stacks compare equal are therefore equal wherever they sit.
        return o instanceof ElitePattern && ItemStack.m_150942_(this.stack, ((ElitePattern) o).stack);
    }

    @Override
    public int hashCode() {
        // Item plus tag, matching what equals compares.
        int hash = this.stack.m_41720_().hashCode();
        // With a null m_41783_ the hash is the item's hash alone. Otherwise the tag hash is mixed
        // in with multiplier 31.
        return this.stack.m_41783_() == null ? hash : 31 * hash + this.stack.m_41783_().hashCode();
    }
}
