/*
 * Single-method callback that takes a JBox2D fixture, two vectors and a float, and returns a
 * float.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;

public interface RayCastHandler {
    float act(Fixture target, Vec2 first, Vec2 second, float value);
}
