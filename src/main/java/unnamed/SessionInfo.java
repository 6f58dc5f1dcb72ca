package unnamed;

/** The SDK's current session: its id and when it began (AppContext.setSessionInfo). */
public class SessionInfo {
    private final String sessionId;
    private final long time;

    public SessionInfo(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() { return sessionId; }
}
