package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * Reader that is set up once and then fed payload data.
 */
public interface TrackCallback {

  /**
   * Sets up the reader with the given clock, output and {@link TsPayloadReader} argument.
   */
  void initialize(TimestampAdjuster settings, ExtractorOutput output, TsPayloadReader.TrackIdGenerator vid);

  /**
   * Consumes the given payload data.
   *
   * @param ages The data to consume.
   */
  void consume(ParsableByteArray ages);
}
