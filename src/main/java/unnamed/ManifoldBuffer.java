/*
 * Mutable holder for contact and body values; every Vec2, including each slot of vertices, is
 * allocated up front, so callers can fill values in place.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

public class ManifoldBuffer{

    public Manifold.ManifoldType type;
    public final Vec2 localPoint =new Vec2();

    public final Vec2 normal =new Vec2();
    public float radius;
    public  int pointCount ;
    public final Vec2 tangent =new Vec2();
    public  float depth;
    public int id;
    public final Vec2 center =new Vec2();
    public float mass;

    public float density;
    public int flags;

    public float friction;
    public float restitution;
    public Vec2[] vertices =  new Vec2[ MathConstants.TWO_B];
    public ManifoldBuffer(){
        super();
        // Fills every slot, so vertices never holds null entries.
        for (int i = 0; i< vertices.length; i++){
            vertices[i] = new Vec2();
        }
    }
}
