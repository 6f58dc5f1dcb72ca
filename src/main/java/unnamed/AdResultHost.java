package unnamed;

/** What a sign-in (ResultCallback.onResult) hands back: the signed-in user's id. */
public class AdResultHost {
    private String userId;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }
}
