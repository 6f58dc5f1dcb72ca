package unnamed;

import org.jbox2d.common.Transform;

public class BodyTransforms {
    public Transform transform1 = new Transform();
    public Transform transform2 = new Transform();

    public PhysicsShapes.u5b2bu6a63u6a63u6a63u5b2bu6a63u5b2bu7052u5d08 sweepA = new PhysicsShapes.u5b2bu6a63u6a63u6a63u5b2bu6a63u5b2bu7052u5d08();
    public PhysicsShapes.u5b2bu6a63u6a63u6a63u5b2bu6a63u5b2bu7052u5d08 sweepB = new PhysicsShapes.u5b2bu6a63u6a63u6a63u5b2bu6a63u5b2bu7052u5d08();
    public boolean enabled;
}
