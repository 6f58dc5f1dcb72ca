/*
 * Stores pitch, yaw and roll as degrees between -38 and 38; both setters read their inputs as
 * radians, and setRadians also divides by six, so 1.0 becomes about 9.55.
 */
package unnamed;

/**
 * Holds three tilt angles in degrees, clamped to [-38, 38].
 */
public class TiltState {
    private float pitch = 0.0f;
    private float yaw = 0.0f;
    private float roll = 0.0f;

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }

    /**
     * Despite the names, setDegrees sends its arguments here and Math.toDegrees treats them as
     * radians: 0.5 gives about 28.65, while 1.0 gives 57.3 and is clamped to 38.
     */
    private float clampToDegrees(float radians) {
        if (radians == 0f) {
            return radians;
        }

        float degrees = (float) Math.toDegrees((double) radians);
        return Math.max(-38f, Math.min(38f, degrees));
    }

    private float toTiltDegrees(float radians) {
        if (radians == 0f) {
            return radians;
        }

        float degrees = (float) Math.toDegrees((double) radians);
        float tiltDegrees = degrees / 6;
        return Math.max(-38f, Math.min(38f, tiltDegrees));
    }

    public void setRadians(float pitch, float yaw, float roll) {
        this.pitch = toTiltDegrees(pitch);
        this.yaw = toTiltDegrees(yaw);
        this.roll = toTiltDegrees(roll);
    }

    public void setDegrees(float pitch, float yaw, float roll) {
        this.pitch = clampToDegrees(pitch);
        this.yaw = clampToDegrees(yaw);
        this.roll = clampToDegrees(roll);
    }

    @Override
    public String toString() {
        return StringCodec.decode("") + pitch + StringCodec.decode("") + yaw + StringCodec.decode("") + roll + "}";
    }
}
