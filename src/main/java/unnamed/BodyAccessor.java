package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

/**
 * Accessor for JBox2D vectors, a rotation matrix and a flag of a physics object.
 */
public interface BodyAccessor {
    
    // Field setters
    void setExtents(Vec2 lowerBound, Vec2 upperBound);
    void setRangeAndType(Vec2 lowerBound, Vec2 upperBound);
    void setRangeLimits(Vec2 pointA, Vec2 pointB);
    void setColliderSize(float width, float height);
    void setColliderCorners(Vec2 corner1, Vec2 corner2);
    void setWasAwake(boolean wasAwake);
    void setBoundsLabel(Vec2 point);
    void setBoundsPosition(Vec2 position);
    void setTransformData(float x, float y, float angle);
    void setRotationMatrix(Mat22 rotation);
    
    // Field getters
    Mat22 getRotationMatrix2D();
    Vec2 getPosition();
    Vec2 getVelocity();
    boolean isEnabled();
    
    // Multi-field setters
    void applyScalarOffset(float value1, float value2);
}
