/*
 * A Node that adds one boolean query, isSupported, and no other members.
 */
package unnamed;

public interface CapabilityCheck extends Node {
    boolean isSupported();
}
