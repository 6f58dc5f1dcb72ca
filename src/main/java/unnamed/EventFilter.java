/*
 * Single-method test that decides whether an event type is accepted.
 */
package unnamed;

public interface EventFilter {

    boolean accepts(int eventType);

}
