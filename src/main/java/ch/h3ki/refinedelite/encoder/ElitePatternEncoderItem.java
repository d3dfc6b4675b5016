package ch.h3ki.refinedelite.encoder;

import ch.h3ki.refinedelite.content.EliteDataComponents;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Elite Pattern Encoder. Its working layout is kept on the stack, so it survives closing the
 * menu and travels with the item.
 */
public class ElitePatternEncoderItem extends Item {

    public ElitePatternEncoderItem(final Properties properties) {
        // One encoder per stack, so the layout stored on it belongs to a single item.
        super(properties.stacksTo(1));
    }

    /** The layout stored on the stack, or an empty one when none is stored yet. */
    public static EncoderLayoutState getState(final ItemStack stack) {
        final EncoderLayoutState state = stack.get(EliteDataComponents.ENCODER_LAYOUT.get());
        // A stack without the component reads as an empty layout; nothing is written until
        // setState.
        return state == null ? EncoderLayoutState.empty() : state;
    }

    public static void setState(final ItemStack stack, final EncoderLayoutState state) {
        stack.set(EliteDataComponents.ENCODER_LAYOUT.get(), state);
    }

    @Override
    public InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
        // The menu opens on the server for the hand holding the encoder; the client gets it synced.
        if (!level.isClientSide()) {
            // The hand is passed on so the menu is tied to the hand holding this encoder.
            player.openMenu(new EncoderMenuProvider(hand));
        }
        return InteractionResult.SUCCESS;
    }
}
