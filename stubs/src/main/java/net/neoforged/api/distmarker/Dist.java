// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.api.distmarker;

/** The physical side. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
