/*
 * Maps playback times to byte offsets in an audio stream whose frames share one byte size and
 * sample count, so a frame index converts linearly to both position and time. Frame count and
 * duration are fixed from the stream length at construction, and getSeekPoints returns the frame
 * start at or before the target plus the next one when needed.
 */
package unnamed;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

/** {@link SeekMap} implementation for a stream of fixed-size frames. */
public final class FrameSeekMap implements SeekMap {

  private final MpegAudioUtil.Header header;
  private final int samplesPerFrame;
  private final long firstFramePosition;
  private final long durationUs;
  private final long frameCount;

  public FrameSeekMap(
      MpegAudioUtil.Header header, int samplesPerFrame, long firstFramePosition, long streamLength) {
    this.header = header;
    this.samplesPerFrame = samplesPerFrame;
    this.firstFramePosition = firstFramePosition;
    // Integer division drops a trailing partial frame: 10,000 bytes after the first frame with
    // 417-byte frames gives frameCount 23.
    this.frameCount = (streamLength - firstFramePosition) / header.frameSize;
    this.durationUs = framesToDurationUs(frameCount);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Index is sampleRate × timeUs / (samplesPerFrame × 1,000,000), clamped to the last frame;
    // e.g. 44,100 Hz, 1,152 samples per frame and 1,000,000 µs give 38.28, truncated to 38.
    long frameIndex = Util.constrainValue(
            header.sampleRate * timeUs / (samplesPerFrame * C.MICROS_PER_SECOND),
            /* min= */ 0L,
            /* max= */ frameCount - 1);
    long lowerBoundSeekPosition = firstFramePosition + header.frameSize * frameIndex;
    long lowerBoundSeekTimeUs = framesToDurationUs(frameIndex);
    SeekPoint lowerBoundSeekPoint =
        new SeekPoint(lowerBoundSeekTimeUs, lowerBoundSeekPosition);
    // One point suffices when the frame starts at or after the target or no next frame exists;
    // otherwise both surrounding starts are given, e.g. frame 38 starts at about 992,653 µs,
    // before 1,000,000, so frames 38 and 39 are returned.
    if (lowerBoundSeekTimeUs >= timeUs || frameIndex == frameCount - 1) {
      return new SeekMap.SeekPoints(lowerBoundSeekPoint);
    } else {
      long upperBoundFrameIndex = frameIndex + 1;
      long upperBoundSeekPosition = firstFramePosition + header.frameSize * upperBoundFrameIndex;
      long upperBoundSeekTimeUs = framesToDurationUs(upperBoundFrameIndex);
      SeekPoint upperBoundSeekPoint =
          new SeekPoint(upperBoundSeekTimeUs, upperBoundSeekPosition);
      return new SeekMap.SeekPoints(lowerBoundSeekPoint, upperBoundSeekPoint);
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  private long framesToDurationUs(long frameCount) {
    // scaleLargeTimestamp computes frames × samplesPerFrame × 1,000,000 / sampleRate while
    // avoiding overflow in the intermediate product.
    return Util.scaleLargeTimestamp(
        frameCount * samplesPerFrame, C.MICROS_PER_SECOND, /* denominator= */ header.sampleRate);
  }
}
