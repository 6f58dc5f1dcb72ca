/*
 * Carries an ad failure as a code and a message; getErrorCode and getErrorMessage read the same
 * fields as getCode and getMessage, and toString joins them with a colon.
 */
package unnamed;

/** An ad error: a code and a message. */
public class AdError2 {
    private int code;
    private String message;

    public AdError2() {}

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Network failures get code -1, so platform "P" with error 5 prints as "-1:P: 5".
     */
    public AdError2(String platform, Object networkError) {
        this(-1, platform + ": " + networkError);
    }

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public int getErrorCode() { return code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getErrorMessage() { return message; }

    @Override
    public String toString() { return code + ":" + message; }
}
