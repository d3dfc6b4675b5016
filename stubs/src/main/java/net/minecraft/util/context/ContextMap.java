// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.util.context;

import java.util.Map;

/** Values a recipe display may resolve against, by name. */
public record ContextMap(Map<String, Object> values) {
}
