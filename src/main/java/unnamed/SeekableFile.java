/*
 * Abstracts a random-access output file: callers seek to an offset, write byte ranges, can set its
 * length, then flush and close.
 */
package unnamed;

import java.io.IOException;

public interface SeekableFile {
    void close() throws IOException;
    void seek(long offset) throws IOException, IllegalAccessException;
    void setLength(long length) throws IOException, IllegalAccessException;
    void write(byte[] buffer, int offset, int count) throws IOException;
    void flush() throws IOException;
}
