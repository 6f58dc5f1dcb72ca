package unnamed;

/** Why a stats report failed, for {@link StatListener#onError}. */
public class StatError {
    public final int code;
    public final String message;

    public StatError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
