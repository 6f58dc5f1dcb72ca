/*
 * Callback contract: onLoaded receives a loaded AdResult and onError receives an integer error
 * code.
 */
package unnamed;

public interface AdEventListener2 {
    void onLoaded(AdResult ad);
    void onError(int errorCode);
}
