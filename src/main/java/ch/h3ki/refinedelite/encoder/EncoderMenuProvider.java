/*
 * Supplies the translated title and an ElitePatternEncoderMenu for the encoder in one hand,
 * passing that hand through to the menu.
 */
package ch.h3ki.refinedelite.encoder;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

/**
 * Opens the Elite Pattern Encoder menu for the item in the given hand.
 */
public record EncoderMenuProvider(InteractionHand hand) implements MenuProvider {
    @Override
    public Component getDisplayName() {
        // The title comes from a translation key, so it follows the client's language.
        return Component.translatable("item.refinedelite.elite_pattern_encoder");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(final int containerId, final Inventory inventory, final Player player) {
        // A fresh menu is built for each opening from the caller's container id and inventory.
        return new ElitePatternEncoderMenu(containerId, inventory, hand);
    }
}
