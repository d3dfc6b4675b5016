// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.autocrafting.autocrafter;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.node.patternprovider.PatternProviderNetworkNode;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * An autocrafter: it holds pattern stacks and the patterns they resolve to, and its network node
 * hands each delivery to {@link #insertAll}, which puts the resources into the block it faces.
 */
public class AutocrafterBlockEntity extends BlockEntity {
    private final NonNullList<ItemStack> patternStacks = NonNullList.withSize(9, ItemStack.EMPTY);
    private final List<Pattern> patterns = new ArrayList<>();
    private final PatternProviderNetworkNode node = new PatternProviderNetworkNode();

    public AutocrafterBlockEntity(BlockPos pos, BlockState state) {
        super(AutocrafterBlock.BLOCK_ENTITY, pos, state);
        node.setSink(this::insertAll);
    }

    public void setPattern(int slot, ItemStack stack) {
        patternStacks.set(slot, stack);
        onPatternChanged();
    }

    public List<Pattern> getPatterns() {
        return List.copyOf(patterns);
    }

    public PatternProviderNetworkNode getNode() {
        return node;
    }

    /** Resolves the pattern stacks into the patterns the network may use. */
    protected void onPatternChanged() {
        patterns.clear();
        if (level == null) {
            return;
        }
        for (ItemStack stack : patternStacks) {
            if (!stack.isEmpty()) {
                RefinedStorageApi.INSTANCE.getPattern(stack, level).ifPresent(patterns::add);
            }
        }
    }

    /** The autocrafter's work each server tick. */
    public void doWork() {
    }

    /** Puts every resource into any slot of the block in front, all or nothing. */
    public ExternalPatternSink.Result insertAll(Collection<ResourceAmount> resources, Action action) {
        Direction facing = getBlockState().getValue(AutocrafterBlock.DIRECTION);
        ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> handler = level == null ? null
            : level.getCapability(Capabilities.Item.BLOCK, getBlockPos().relative(facing), facing.getOpposite());
        if (handler == null) {
            return ExternalPatternSink.Result.SKIPPED;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            for (ResourceAmount resource : resources) {
                if (!(resource.resource() instanceof ItemResource item)) {
                    return ExternalPatternSink.Result.REJECTED;
                }
                int amount = (int) resource.amount();
                if (handler.insert(net.neoforged.neoforge.transfer.item.ItemResource.of(item.toItemStack()), amount, transaction) != amount) {
                    return ExternalPatternSink.Result.REJECTED;
                }
            }
            if (action == Action.EXECUTE) {
                transaction.commit();
            }
            return ExternalPatternSink.Result.ACCEPTED;
        }
    }
}
