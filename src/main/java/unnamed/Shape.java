/*
 * Abstract base for collision shapes built on JBox2D types. The ShapeType is fixed at
 * construction, the radius stays public and mutable, and subclasses supply all geometry queries.
 * Methods that take childIndex work on one child, and getChildCount gives how many children there
 * are. Most results go into objects the caller supplies, such as aabb, massData, normalOut and the
 * raycast output.
 */
package unnamed;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.RayCastInput;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

public abstract class Shape {
    public final ShapeType type;

    public ShapeType getType() {
        return type;
    }

    public float radius;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public Shape(final ShapeType type) {
        this.type = type;
    }

    public abstract int getChildCount();

    public abstract boolean testPoint(final Transform xf, final Vec2 p);

    public abstract boolean raycast(final BodySnapshot output, final RayCastInput input, final Transform transform, int childIndex);

    public abstract void computeAABB(final AABB aabb, final Transform xf, int childIndex);

    public abstract void computeMass(final MassData massData, float density);

    /** Writes the normal into {@code normalOut} and returns the distance. */
    public abstract float computeDistanceToOut(final Transform transform, final Vec2 point, int childIndex, Vec2 normalOut);

    @Override
    public abstract Shape clone();

}
