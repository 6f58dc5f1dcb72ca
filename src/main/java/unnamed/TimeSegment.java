package unnamed;

/** A segment that {@link TimeMath#getSegment(long)} returns; the copy reads none of its members. */
public final class TimeSegment {
}
