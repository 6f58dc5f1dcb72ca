/*
 * Callbacks that receive an ecpm value and an indexed item with its session id.
 */
package unnamed;

public interface ValueListener {
    void onEcpm(double ecpm);

    void onItem(int index, String sessionId);
}
