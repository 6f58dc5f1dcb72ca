package unnamed;

/** Decides whether the SDK's tips are held back: they are while the privacy agreement is not given. */
public final class TipRepository {
    private static final TipRepository INSTANCE = new TipRepository();

    private TipRepository() {}

    public static TipRepository getInstance() {
        return INSTANCE;
    }

    public void requestTip(TipCallback callback) {
        if (AdConfigManager2.getContext() == null) {
            callback.onFailed();
        } else {
            callback.onResult(AdConfigManager2.isPrivacyRestricted());
        }
    }
}
