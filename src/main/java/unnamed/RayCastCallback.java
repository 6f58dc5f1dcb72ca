/*
 * Callback for ray-cast hits, given fixture index, hit point, normal and fraction.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface RayCastCallback {
    public abstract float reportFraction(int fixture, Vec2 point, Vec2 normal, float fraction);
}
