package unnamed;

import java.io.IOException;

/**
 * byte sink
 */
public interface ByteSink2 {

    /**
     * Sink a byte to output
     */
    void write(int b) throws IOException;

    /**
     * Flush after write
     */
    void flush() throws IOException;

    /**
     * Handy NoOpSink do nothing
     */
    final class NoOpSink implements ByteSink2 {
        @Override
        public void write(int b) {
            //noop
        }

        @Override
        public void flush() {
            //noop
        }
    }
}
