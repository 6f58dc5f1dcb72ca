package unnamed;

/** Posted on EventBus by the SDK facade (AppContext.postEvent): a type and what it carries; NoticeBridge receives it. */
public class SdkEvent {
    public final int type;
    public final EventPayload payload;

    public SdkEvent(int type, EventPayload payload) {
        this.type = type;
        this.payload = payload;
    }
}
