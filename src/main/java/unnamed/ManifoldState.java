/*
 * Mutable holder for two contact points, an impulse and an int kind.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class ManifoldState {
    public final Vec2 pointA = new Vec2();
    public final Vec2 pointB = new Vec2();
    public float impulse;
    public int kind;
}
