/*
 * An abstract byte destination. Subclasses supply openStream. Each write helper opens a fresh
 * stream, writes or copies into it, flushes it and closes it through a Guava Closer. That way an
 * error from writing is the one rethrown, not a later close error. asCharSink2 layers a
 * charset-encoding CharSink over the same openStream.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.common.io.CharSink;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ByteSink {
    public CharSink asCharSink2(Charset charset) {
        return new AsCharSink(charset);
    }

    public abstract OutputStream openStream() throws IOException;

    /**
     * This avoids double buffering. A stream that is already a BufferedOutputStream is returned as
     * is; any other stream is wrapped.
     */
    public OutputStream openBufferedStream() throws IOException {
        OutputStream openStream = openStream();
        return openStream instanceof BufferedOutputStream ? (BufferedOutputStream) openStream : new BufferedOutputStream(openStream);
    }

    public void write(byte[] bytes) throws IOException {
        Preconditions.checkNotNull(bytes);
        Closer closer = Closer.create();
        try {
            // Registering the stream with the Closer means finally closes it even when write or
            // flush throws.
            OutputStream outputStream = closer.register(openStream());
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    @CanIgnoreReturnValue
    public long writeFrom(InputStream inputStream) throws IOException {
        Preconditions.checkNotNull(inputStream);
        Closer closer = Closer.create();
        try {
            OutputStream outputStream = closer.register(openStream());
            // ByteStreams.copy reads the input to its end. Only the output stream is registered
            // for closing, so the caller still owns the input stream.
            long copy = ByteStreams.copy(inputStream, outputStream);
            outputStream.flush();
            // This is the number of bytes copied, and callers may ignore it.
            return copy;
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    public final class AsCharSink extends CharSink {
        private final Charset charset;

        private AsCharSink(Charset charset) {
            this.charset = Preconditions.checkNotNull(charset);
        }

        @Override
        public Writer openStream() throws IOException {
            // Each writer encodes with the stored charset onto a new stream from the enclosing
            // sink. Closing the writer also closes that stream.
            return new OutputStreamWriter(ByteSink.this.openStream(), this.charset);
        }

        @Override
        public String toString() {
            String byteSink = ByteSink.this.toString();
            String valueOf = String.valueOf(this.charset);
            // The capacity is a size hint: both lengths plus 13 for the literal ".asCharSink(" (12
            // chars) and ")" (1). For example, "S" with UTF-8 gives 1 + 13 + 5 = 19.
            return new StringBuilder(String.valueOf(byteSink).length() + 13 + valueOf.length()).append(byteSink).append(".asCharSink(").append(valueOf).append(")").toString();
        }
    }
}
