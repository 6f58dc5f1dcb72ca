package unnamed;

/** The group pool of AdLoaderCache3: loaders kept per position group. */
public class GroupFactoryImpl extends AdLoaderCache3 implements GroupFactory {
    public GroupFactoryImpl() {
    }

    public GroupFactoryImpl(String key) {
        super(key);
    }
}
