/*
 * Two singleton flags each expose an int bit value. Present derives its bits once from
 * FlagMask.Present, Absent is always 0, and toString prints the subclass's simple name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class Flag {
    public abstract int getValue();

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static final class Present extends Flag {
        @NotNull
        public static final Present INSTANCE = new Present();
        private static final int value;

        static {
            FlagMask.Present mask = FlagMask.Present.INSTANCE;
            int allBits = mask.getAllBits();
            int excludedBits = mask.getExcludedBits();
            // Keeps allBits minus both excluded masks; for example, all 0b1111, excluded 0b0010
            // and extra 0b0100 give 0b1001.
            value = ~(mask.getExtraExcludedBits() | excludedBits) & allBits;
        }

        private Present() {
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class Absent extends Flag {
        @NotNull
        public static final Absent INSTANCE = new Absent();

        private Absent() {
        }

        @Override
        public int getValue() {
            return 0;
        }
    }
}
