/*
 * Holds a body's position and angle; copyFrom copies values into the existing Vec2, so the
 * position reference never changes.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodySnapshot {

    public final Vec2 position;

    public float angle;


    public BodySnapshot() {
        position = new Vec2();
        angle = 0.0F;
    }

    public void copyFrom(BodySnapshot from) {
        position.set(from.position);
        angle = from.angle;
    }
}
