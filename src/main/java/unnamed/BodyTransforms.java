/*
 * Holds two preallocated jbox2d Transforms, two Sweeps and an enabled flag as public mutable
 * fields.
 */
package unnamed;

import org.jbox2d.common.Sweep;
import org.jbox2d.common.Transform;

public class BodyTransforms {
    public Transform transform1 = new Transform();
    public Transform transform2 = new Transform();

    public Sweep sweepA = new Sweep();
    public Sweep sweepB = new Sweep();
    public boolean enabled;
}
