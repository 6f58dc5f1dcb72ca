package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.primitives.ElementTypesAreNonnullByDefault;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public final class NoOpHelper {
    private NoOpHelper() {}

    /**
     * Does nothing.
     */
    public static void noOp() {}
}
