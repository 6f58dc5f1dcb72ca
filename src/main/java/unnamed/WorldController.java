/*
 * Declares a world over jbox2d types: entities addressed by int index with AABB bounds and
 * attached data, layers, connection checks, and hooks for debug drawing, contact listeners, joints
 * and views.
 */
package unnamed;

import org.jbox2d.collision.AABB;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.RayCastInput;

import org.jbox2d.common.Vec2;

public interface WorldController {

    void removeEntity(int index);

    int getEntityCount();

    void placeEntity(int index, AABB view, Vec2 positionInWorld);

    Object getEntityData(int index);

    boolean isConnected(int indexA, int indexB);

    void deleteLayer(int layerIndex);

    void addListener(DebugDrawBase dlg);

    int indexOfEntry(AABB pos, Object entry);

    void registerTrigger(ContactListener roi);

    int getLayerCount();

    /**
     * Interface fields are implicitly public static final, so every implementation shares this -1
     * constant.
     */
    int NO_ID = -1;

    void bindView(ScoreCalculator s, RayCastInput renderer);

    float getScale();

    int getSelectedCount();

    void attachJoint(EventFilter mView, AABB ot);

    AABB getEntity(int index);
}
