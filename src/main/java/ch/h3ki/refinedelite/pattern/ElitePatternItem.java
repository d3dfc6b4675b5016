package ch.h3ki.refinedelite.pattern;

import ch.h3ki.refinedelite.EliteConfig;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.crafter.CraftingStation;
import ch.h3ki.refinedelite.crafter.EliteSlotTargeting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.autocrafting.PatternProviderItem;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The Elite Pattern item, a sized-grid crafting pattern filled by the Elite Pattern Encoder.
 *
 * <p>It implements RS's own {@link PatternProviderItem} so RS can read the pattern from it.
 *
 * <p>Stacks to 1: the state lives on the {@link ch.h3ki.refinedelite.content.EliteDataComponents#ELITE_PATTERN
 * data component}.
 */
public class ElitePatternItem extends Item implements PatternProviderItem {
    /**
     * Forced to stack size 1 whatever the caller's properties, because each stack carries its own
     * encoded state.
     */
    public ElitePatternItem(final Properties properties) {
        super(properties.stacksTo(1));
    }

    /** The encoded state, if this stack has been encoded. */
    public static @Nullable ElitePatternState getState(final ItemStack stack) {
        return stack.get(EliteDataComponents.ELITE_PATTERN.get());
    }

    @Override
    public @Nullable UUID getId(final ItemStack stack) {
        // An unencoded stack has no id, and null is returned for it.
        final ElitePatternState state = getState(stack);
        return state == null ? null : state.id();
    }

    @Override
    public Optional<Pattern> getPattern(final ItemStack stack, final Level level) {
        final ElitePatternState state = getState(stack);
        // Blank or half-filled patterns give no RS pattern, so RS never sees a pattern without
        // ingredients or outputs.
        if (state == null || !state.isUsable()) {
            return Optional.empty();
        }
        final Pattern pattern = state.toPattern();
        // The RS pattern has no slot targets; they are kept in a side table keyed by the pattern id.
        EliteSlotTargeting.remember(pattern.id(), state.ingredients());
        return Optional.of(pattern);
    }

    @Override
    public Optional<ItemStack> getOutput(final ItemStack stack, final Level level) {
        final ElitePatternState state = getState(stack);
        // An output preview is only shown for exactly one output; multi-output and output-less
        // patterns give empty.
        if (state == null || state.outputs().size() != 1) {
            return Optional.empty();
        }
        final ResourceAmount output = state.outputs().get(0);
        // A single non-item output, such as a fluid, has no stack to show and gives empty.
        if (output.resource() instanceof ItemResource item) {
            return Optional.of(item.toItemStack());
        }
        return Optional.empty();
    }

    @Override
    public void appendHoverText(
        final ItemStack stack,
        final TooltipContext context,
        final TooltipDisplay tooltipDisplay,
        final Consumer<Component> consumer,
        final TooltipFlag tooltipFlag
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, tooltipFlag);
        final ElitePatternState state = getState(stack);
        if (state == null) {
            consumer.accept(Component.translatable("item.refinedelite.elite_pattern.help").withStyle(ChatFormatting.GRAY));
            return;
        }
        consumer.accept(Component.translatable(
            "item.refinedelite.elite_pattern.grid",
            state.gridWidth(),
            state.gridHeight()
        ).withStyle(ChatFormatting.GRAY));
        consumer.accept(Component.translatable(
            "item.refinedelite.elite_pattern.ingredients",
            state.ingredients().size()
        ).withStyle(ChatFormatting.DARK_GRAY));
        // Counts slot-pinned ingredients only; side-only targets are not counted here.
        final long targeted = state.ingredients().stream().filter(SlotIngredient::targetsASpecificSlot).count();
        if (targeted > 0) {
            consumer.accept(Component.translatable("item.refinedelite.elite_pattern.targeted", targeted)
                .withStyle(ChatFormatting.DARK_GRAY));
        }
        appendCraftingRequirements(stack, state, consumer);
    }

    /**
     * Adds tooltip lines about the recipe stamp of a crafting pattern: a warning when it is missing and verified
     * recipes are required, or the crafting station it needs.
     */
    private static void appendCraftingRequirements(
        final ItemStack stack,
        final ElitePatternState state,
        final Consumer<Component> consumer
    ) {
        // Recipe stamps and stations only concern crafting patterns.
        if (state.processing()) {
            // Processing patterns get no crafting requirement lines.
            return;
        }
        final PatternRecipeStamp stamp = stack.get(EliteDataComponents.PATTERN_RECIPE.get());
        if (stamp == null) {
            // The missing-stamp warning shows only while config requires verified recipes;
            // otherwise the pattern gets no requirement line.
            if (EliteConfig.requireVerifiedRecipes()) {
                consumer.accept(Component.translatable("item.refinedelite.elite_pattern.unverified")
                    .withStyle(ChatFormatting.RED));
            }
            return;
        }
        // Shown only when both the recipe type needs a station and config enforces stations.
        if (CraftingStation.isNeededFor(stamp.recipeType()) && EliteConfig.requireCraftingStation()) {
            // A stamp may lack a station block, so null is passed on to describe.
            final Identifier stationBlock = stamp.stationBlock().orElse(null);
            consumer.accept(Component.translatable(
                "item.refinedelite.elite_pattern.station",
                CraftingStation.describe(stamp.recipeType(), state.gridWidth(), stationBlock)
            ).withStyle(ChatFormatting.GOLD));
        }
    }
}
