/*
 * Callback contract extending AdListener2 with one notification carrying untyped loaded data.
 */
package unnamed;

public interface DataCallback extends AdListener2 {
    
    void onDataLoaded(Object info);
}
