/*
 * Declares a single-method test that returns true or false for an int.
 */
package unnamed;

public interface IntChecker {
    boolean check(int input);
}
