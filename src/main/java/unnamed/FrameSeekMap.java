package unnamed;

/** {@link Piecewise} implementation for a stream of fixed-size frames. */
public final class FrameSeekMap implements Piecewise {

  private final FrameHeader header;
  private final int samplesPerFrame;
  private final long firstFramePosition;
  private final long durationUs;
  private final long frameCount;

  public FrameSeekMap(
      FrameHeader header, int samplesPerFrame, long firstFramePosition, long streamLength) {
    this.header = header;
    this.samplesPerFrame = samplesPerFrame;
    this.firstFramePosition = firstFramePosition;
    this.frameCount = (streamLength - firstFramePosition) / header.frameSize;
    this.durationUs = framesToDurationUs(frameCount);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public Piecewise.Segment getSegment(long timeUs) {
    long frameIndex = BuildUtil.constrainValue(
            header.sampleRate * timeUs / (samplesPerFrame * 1000000L),
            /* min= */ 0L,
            /* max= */ frameCount - 1);
    long lowerBoundSeekPosition = firstFramePosition + header.frameSize * frameIndex;
    long lowerBoundSeekTimeUs = framesToDurationUs(frameIndex);
    Point3 lowerBoundSeekPoint =
        new Point3(lowerBoundSeekTimeUs, lowerBoundSeekPosition);
    if (lowerBoundSeekTimeUs >= timeUs || frameIndex == frameCount - 1) {
      return new Piecewise.Segment(lowerBoundSeekPoint);
    } else {
      long upperBoundFrameIndex = frameIndex + 1;
      long upperBoundSeekPosition = firstFramePosition + header.frameSize * upperBoundFrameIndex;
      long upperBoundSeekTimeUs = framesToDurationUs(upperBoundFrameIndex);
      Point3 upperBoundSeekPoint =
          new Point3(upperBoundSeekTimeUs, upperBoundSeekPosition);
      return new Piecewise.Segment(lowerBoundSeekPoint, upperBoundSeekPoint);
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  private long framesToDurationUs(long frameCount) {
    return BuildUtil.scaleLargeValue(
        frameCount * samplesPerFrame, 1000000L, /* denominator= */ header.sampleRate);
  }
}
