package unnamed;

/** Told when the privacy agreement changes (PrivacyPolicyManager.setAgreed). */
public interface PolicyListener {
    void onAgreeChanged(boolean agreed);
}
