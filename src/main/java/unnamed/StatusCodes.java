/*
 * Integer load states: failed is -1, ready is 1, loading is 2.
 */
package unnamed;

public class StatusCodes {
    public static final int STATE_FAILED = -1;
    
    public static final int STATE_READY = 1;
    
    public static final int STATE_LOADING = 2;
}
