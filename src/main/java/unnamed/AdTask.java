package unnamed;

/** One queued ad job, as handlers (AdHandler) decide whether they take it. */
public class AdTask {
    private final String positionId;

    public AdTask(String positionId) { this.positionId = positionId; }

    public String getPositionId() { return positionId; }
}
