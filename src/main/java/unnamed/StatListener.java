/*
 * Callback that receives a StatReport through onReport and a StatError through onError.
 */
package unnamed;

public interface StatListener {
    void onReport(StatReport report);
    void onError(StatError code);
}
