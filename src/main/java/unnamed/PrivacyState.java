package unnamed;

/** The privacy agreement as the SDK's start-up found it: restored from the policy manager's answer, or read from it (init). */
public final class PrivacyState {
    private static volatile boolean agreed;

    private PrivacyState() {}

    public static void restore(boolean value) { agreed = value; }

    public static void init(AdConfig config) { restore(PrivacyPolicyManager.getInstance().getAgreed()); }
}
