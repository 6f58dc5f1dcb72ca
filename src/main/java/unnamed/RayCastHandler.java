package unnamed;

import org.jbox2d.common.Vec2;

public interface RayCastHandler {
    float act(StatError target, Vec2 first, Vec2 second, float value);
}
