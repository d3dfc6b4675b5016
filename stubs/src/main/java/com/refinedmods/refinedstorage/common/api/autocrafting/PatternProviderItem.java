// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** An item that carries a pattern. */
public interface PatternProviderItem {
    @Nullable UUID getId(ItemStack stack);

    Optional<Pattern> getPattern(ItemStack stack, Level level);

    Optional<ItemStack> getOutput(ItemStack stack, Level level);
}
