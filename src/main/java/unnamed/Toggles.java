package unnamed;

/** Fixed switches of the SDK build. */
public final class Toggles {
    private Toggles() {}

    public static final class Flags {
        private Flags() {}

        /** The sync loads the user info at once, without first checking the configured page. */
        public static boolean isDirectLoad() {
            return true;
        }
    }
}
