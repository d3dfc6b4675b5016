// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.inventory;

/** An int a menu syncs to the client. */
public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }
}
