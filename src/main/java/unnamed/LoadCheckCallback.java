package unnamed;

/** The answer of the SDK's load check (AppContext.handleActivity): whether ads may load now. */
public interface LoadCheckCallback {
    void onResult(boolean allowed);
}
