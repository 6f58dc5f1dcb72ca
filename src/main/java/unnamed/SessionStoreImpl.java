package unnamed;

/** The session pool of AdLoaderCache3: loaders kept per session key. */
public class SessionStoreImpl extends AdLoaderCache3 implements LoaderSource {
    public SessionStoreImpl() {
    }

    public SessionStoreImpl(String key, boolean session) {
        super(key);
    }
}
