package unnamed;

public final class PiecewiseFunction implements Piecewise {

  private final boolean isEmpty;
  private final long[] yValues;
  private final long[] xValues;
  private final long upperIndex;

  public PiecewiseFunction(long[] x, long[] y, long upperIndex) {
    Assertions.checkArgument(x.length == y.length);
    int yLength = y.length;
    isEmpty = yLength > 0;
    // A leading zero entry is prepended when the first y value is positive
    if (isEmpty && y[0] > 0) {
      xValues = new long[yLength + 1];
      yValues = new long[yLength + 1];
      System.arraycopy(x, 0, xValues, 1, yLength);
      System.arraycopy(y, 0, yValues, 1, yLength);
    } else {
      xValues = x;
      yValues = y;
    }
    this.upperIndex = upperIndex;
  }

  @Override
  public long getUpperLimit() {
    return upperIndex;
  }

  @Override
  public Segment findSegment(long xValue) {
    if (!isEmpty) {
      return new Segment(Point3.ORIGIN);
    }
    int idx = ExceptionUtil.binarySearch(yValues, xValue, true, true);
    Point3 segmentStart = new Point3(yValues[idx], xValues[idx]);
    if (segmentStart.x == xValue || idx == yValues.length - 1) {
      return new Segment(segmentStart);
    } else {
      Point3 segmentEnd = new Point3(yValues[idx + 1], xValues[idx + 1]);
      return new Segment(segmentStart, segmentEnd);
    }
  }

  @Override
  public boolean isNonEmpty() {
    return isEmpty;
  }
}
