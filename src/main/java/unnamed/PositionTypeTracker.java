package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers which ad position types and positions were already requested in this run (first-request flags). */
public class PositionTypeTracker {
    private static final Set<Integer> types = ConcurrentHashMap.newKeySet();
    private static final Set<String> positions = ConcurrentHashMap.newKeySet();

    public static void record(int positionType) { types.add(positionType); }

    public static boolean isRecorded(int positionType) { return types.contains(positionType); }

    public static void markPosition(String positionId) { if (positionId != null) positions.add(positionId); }

    public static boolean hasPosition(String positionId) { return positionId != null && positions.contains(positionId); }
}
