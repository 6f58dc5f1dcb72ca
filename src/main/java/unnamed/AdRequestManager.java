package unnamed;

import java.util.List;
import java.util.function.Consumer;

/** What asks the server for an ad slot's sources (AbstractAdSlot): bound to the slot's log tags, it answers with the items. */
public interface AdRequestManager {
    void bindSlot(String tag, String prefix);

    void requestLoad(Consumer<List<AdLoaderItem>> callback);

    /** the shared one the SDK facade hands out: ServiceLocator's AdRequestManagerImpl, null while there is none */
    static AdRequestManager getInstance() { return ServiceLocator.get(AdRequestManager.class); }
}
