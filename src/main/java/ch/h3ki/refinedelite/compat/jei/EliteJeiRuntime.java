package ch.h3ki.refinedelite.compat.jei;

import mezz.jei.api.runtime.IJeiRuntime;

import org.jspecify.annotations.Nullable;

/** Holds the JEI runtime while JEI has one available. */
public final class EliteJeiRuntime {
    @Nullable
    private static IJeiRuntime runtime;

    private EliteJeiRuntime() {}

    /**
     * Set from JEI's lifecycle callbacks; get() returns null outside that window, so every caller
     * must handle null.
     */
    public static void set(@Nullable IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    @Nullable
    public static IJeiRuntime get() {
        return runtime;
    }
}
