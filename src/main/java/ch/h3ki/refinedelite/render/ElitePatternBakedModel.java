/*
 * Lets a pattern item stack render as its first output item, wrapping the item's normal baked
 * model. The returned overrides read the pattern's state, take the output at index zero, and
 * resolve a model for that stack through the client instance. Otherwise they return the wrapped
 * model.
 */
package ch.h3ki.refinedelite.render;

import ch.h3ki.refinedelite.pattern.ElitePatternItem;
import ch.h3ki.refinedelite.pattern.ElitePatternState;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.BakedModelWrapper;

public class ElitePatternBakedModel extends BakedModelWrapper<BakedModel> {
  public ElitePatternBakedModel(BakedModel originalModel) {
    super(originalModel);
  }

  @Override
  public ItemOverrides m_7343_() {
    // A new overrides object is built on every call, and it returns the wrapped model rather than
    // the model argument it receives.
    return new ItemOverrides() {
      @Override
      public BakedModel m_173464_(
        BakedModel model,
        ItemStack stack,
        @Nullable ClientLevel level,
        @Nullable LivingEntity entity,
        int seed) {
        // Unless shift is held, show the pattern as its first output item
        if (!Screen.m_96638_()) {
          ItemStack output = firstOutput(stack);
          if (!output.m_41619_()) {
            return Minecraft.m_91087_().m_91291_().m_174264_(output, level, entity, seed);
          }
        }
        return originalModel;
      }
    };
  }

  /**
   * Yields the empty stack when the pattern has no state or no outputs, so the caller tests for
   * emptiness, never null.
   */
  private static ItemStack firstOutput(ItemStack pattern) {
    ElitePatternState state = ElitePatternItem.getState(pattern);
    if (state != null && !state.outputs().isEmpty()) {
      return state.outputs().get(0);
    }
    return ItemStack.f_41583_;
  }
}
