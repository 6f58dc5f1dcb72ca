package unnamed;

/** Posted on EventBus the first time an ad position is asked for (AppContext.configureAdUnit). */
public class PositionEvent {
    public final String positionId;

    public PositionEvent(String positionId) {
        this.positionId = positionId;
    }
}
