/*
 * Maps a time to seek points by stepwise lookup in two parallel tables. yValues holds times and
 * xValues the matching positions, in the order the SeekPoint constructor takes them. The
 * constructor may prepend a zero pair, getSeekPoints binary-searches the time table and returns
 * the bracketing pair, and upperIndex is reported as the duration.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class PiecewiseFunction implements SeekMap {

  private final boolean isEmpty;
  private final long[] yValues;
  private final long[] xValues;
  private final long upperIndex;

  public PiecewiseFunction(long[] x, long[] y, long upperIndex) {
    Assertions.checkArgument(x.length == y.length);
    int yLength = y.length;
    // True when at least one entry exists; getSeekPoints and isSeekable both read it in that
    // sense, and with no entries only SeekPoint.START is returned.
    isEmpty = yLength > 0;
    // A leading zero entry is prepended when the first y value is positive
    if (isEmpty && y[0] > 0) {
      xValues = new long[yLength + 1];
      yValues = new long[yLength + 1];
      System.arraycopy(x, 0, xValues, 1, yLength);
      System.arraycopy(y, 0, yValues, 1, yLength);
    } else {
      // Here the caller's arrays are kept as passed, not copied.
      xValues = x;
      yValues = y;
    }
    this.upperIndex = upperIndex;
  }

  @Override
  public long getDurationUs() {
    return upperIndex;
  }

  @Override
  public SeekPoints getSeekPoints(long xValue) {
    if (!isEmpty) {
      return new SeekPoints(SeekPoint.START);
    }
    // Example: y {10,20} with x {100,200} is stored as {0,10,20} and {0,100,200}; a query of 15
    // floors to index 1 and returns (10,100) and (20,200), while 25 floors to the last index and
    // returns one point.
    int idx = Util.binarySearchFloor(yValues, xValue, true, true);
    SeekPoint segmentStart = new SeekPoint(yValues[idx], xValues[idx]);
    if (segmentStart.timeUs == xValue || idx == yValues.length - 1) {
      return new SeekPoints(segmentStart);
    } else {
      SeekPoint segmentEnd = new SeekPoint(yValues[idx + 1], xValues[idx + 1]);
      return new SeekPoints(segmentStart, segmentEnd);
    }
  }

  @Override
  public boolean isSeekable() {
    return isEmpty;
  }
}
