/*
 * Holds one shared label string, computed by StringCodec.decode when Labels initializes.
 */
package unnamed;

public interface ConstantHolders {
    interface Labels {
        String label = StringCodec.decode("");
    }
}
