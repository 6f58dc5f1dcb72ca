package unnamed;

/** What a loader chain node tells the manager observing it (AdEventNotifier): the event type, the node, and a price. */
public class AdEvent {
    public final String type;
    public AbstractAdLoadManager source, request;
    public double price;

    public AdEvent(String type) { this.type = type; }
}
