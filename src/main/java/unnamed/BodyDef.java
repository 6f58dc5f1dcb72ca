package unnamed;

import org.jbox2d.dynamics.Filter;

public class BodyDef {
    /**
     * The shape of the body.
     */
    public Shape texture = null;

    /** Whether the body is a sensor. */
    public boolean sensor;

    /**
     * Use this to store application specific body data.
     */
    public Object userData;

    /**
     * The density of the shape.
     */
    public float density;

    /**
     * Restitution (elasticity).
     */
    public float restitution;

    /**
     * The angle of the body.
     */
    public float angle;



    /**
     * The collision filtering information.
     */
    public Filter filter;

    public BodyDef() {

        texture = null;
        userData = null;
        density = 0.2f;
        restitution = 0.0f;
        angle = 0.0f;
        filter = new Filter();
        sensor = false;
    }


    public void setUserData(Object data) {
        userData = data;
    }

    public Shape getTexture() {
        return texture;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter1) {
        filter = filter1;
    }

    public float getAngle() {
        return angle;
    }

    public Object getUserData() {
        return userData;
    }

    public float getDensity() {
        return density;
    }

    public void setSensor(boolean sensor1) {
        sensor = sensor1;
    }

    public void setRestitution(float restitution1) {
        restitution = restitution1;
    }

    public void setAngle(float angle1) {
        angle = angle1;
    }

    public void setTexture(Shape texture1) {
        texture = texture1;
    }

    public void setDensity(float density1) {
        density = density1;
    }

    public float getRestitution() {
        return restitution;
    }

    public boolean isSensor() {
        return sensor;
    }
}
