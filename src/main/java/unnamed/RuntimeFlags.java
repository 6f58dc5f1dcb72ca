package unnamed;

/** Switches the SDK's start-up reads: no device id or OAID is read before the privacy agreement is given. */
public final class RuntimeFlags {
    private RuntimeFlags() {}

    public static final class Flags {
        private Flags() {}

        public static boolean shouldSkipDeviceId() { return AdConfigManager2.isPrivacyRestricted(); }

        public static boolean shouldSkipOaid() { return AdConfigManager2.isPrivacyRestricted(); }
    }
}
