package unnamed;

import java.util.Observable;

/** The observers (loader managers) of one chain node: each event reaches every one of them. */
public class AdEventNotifier extends Observable {
    @Override
    public void notifyObservers(Object event) {
        setChanged();
        super.notifyObservers(event);
    }
}
