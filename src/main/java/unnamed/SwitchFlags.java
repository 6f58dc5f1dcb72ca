/*
 * Declares three boolean switches, enabled, muted and skippable. NoOpSwitchFlags is a singleton
 * implementation that answers false to all three. The DEFAULT constant holds the SwitchFlagsHolder
 * singleton, which declares no members of its own.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SwitchFlags {
    boolean isEnabled();

    boolean isMuted();

    boolean isSkippable();

    @NotNull
    SwitchFlagsHolder DEFAULT = SwitchFlagsHolder.INSTANCE;

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    final class NoOpSwitchFlags implements SwitchFlags {
        @NotNull
        public static final NoOpSwitchFlags INSTANCE = new NoOpSwitchFlags();
        private NoOpSwitchFlags() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public boolean isSkippable() {
            return false;
        }
    }


    final class SwitchFlagsHolder {
        public static final SwitchFlagsHolder INSTANCE = new SwitchFlagsHolder();
        private SwitchFlagsHolder() {
        }
    }
}
