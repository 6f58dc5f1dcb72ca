package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Mouse joint definition.
 */
public class MouseJointDef extends JointDef {

	public final Vec2 target = new Vec2();
	/** The maximum force. */
	public float maxForce ;
	/** The response speed. */
	public float frequencyHz ;
	/** The damping ratio. */
	public float dampingRatio ;


	public MouseJointDef() {
		type = JointType.MOUSE;
		target.set(0.0F, 0.0F);
		maxForce = 0.0F;
		frequencyHz = 5.0F;
		dampingRatio = 0.7F;
	}
}
