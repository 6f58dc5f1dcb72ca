/*
 * Contract for time arithmetic: readiness and position checks, add, subtract, clamp, scale, align
 * and round-up operations, millisecond conversion and segment lookup. INVALID_ID is -1.
 */
package unnamed;

public interface TimeMath {

    int INVALID_ID = -1;

    boolean isReady();

    long addRange(long inEdit, long isSync);

    long subtractRange(long outReplacement, long isSync);

    long clampRange(long outReplacement, long inEdit);

    long getPosition();

    long toMillis(long inEdit);

    long scaleValue(long inEdit, long isSync);

    long alignTo(long inEdit, long isSync);

    TimeSegment getSegment(long inEdit);

    long roundUp(long inEdit);

}
