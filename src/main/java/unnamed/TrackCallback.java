package unnamed;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

/**
 * Reader that is set up once and then fed payload data.
 */
public interface TrackCallback {

  /**
   * Sets up the reader with the given clock, output and {@link TsPayloadReader} argument.
   */
  void initialize(ReaderClock settings, ReaderOutput output, TsPayloadReader.u7052u5d08u7052u5d08u6a63u7052u6a63 vid);

  /**
   * Consumes the given payload data.
   *
   * @param ages The data to consume.
   */
  void consume(ParsableBytes ages);
}
