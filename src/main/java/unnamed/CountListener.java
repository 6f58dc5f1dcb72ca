/*
 * Declares two no-argument callbacks, one for a reset and one for a count change.
 */
package unnamed;

public interface CountListener {
    void onReset();
    void onCountChanged();

}
