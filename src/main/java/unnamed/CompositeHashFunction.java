package unnamed;

import com.google.common.hash.ElementTypesAreNonnullByDefault;
import com.google.common.hash.Funnel;
import com.google.common.hash.HashCode;
import com.google.common.hash.ParametricNullness;
import com.google.errorprone.annotations.Immutable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@ElementTypesAreNonnullByDefault
@Immutable
public abstract class CompositeHashFunction extends AbstractHashFunction {
  private static final long serialVersionUID = 0L;
  public final HashFunction[] hashFunctions;

  public CompositeHashFunction(HashFunction... functions) {
    for (HashFunction function : functions) {
      Preconditions.checkNotNull(function);
    }
    this.hashFunctions = functions;
  }

  /** Combines the results of the given hashers into a single hash code. */
  public abstract HashCode combineHashes(HashSink[] hashers);

  /** Returns a hasher that forwards every input to all of the given hashers. */
  private HashSink wrapHashers(final HashSink[] hashers) {
    return new HashSink() {
      @Override
      public <T> HashSink putObject(@ParametricNullness T object, Funnel<? super T> funnel) {
        for (HashSink hasher : hashers) {
          hasher.putObject(object, funnel);
        }
        return this;
      }

      @Override
      public HashCode hash() {
        return CompositeHashFunction.this.combineHashes(hashers);
      }

      @Override
      public HashSink putByte(byte b) {
        for (HashSink hasher : hashers) {
          hasher.putByte(b);
        }
        return this;
      }

      @Override
      public HashSink putDouble(double d) {
        for (HashSink hasher : hashers) {
          hasher.putDouble(d);
        }
        return this;
      }

      @Override
      public HashSink putBoolean(boolean b) {
        for (HashSink hasher : hashers) {
          hasher.putBoolean(b);
        }
        return this;
      }

      @Override
      public HashSink putBytes(byte[] b) {
        for (HashSink hasher : hashers) {
          hasher.putBytes(b);
        }
        return this;
      }

      @Override
      public HashSink putUnencodedChars(CharSequence chars) {
        for (HashSink hasher : hashers) {
          hasher.putUnencodedChars(chars);
        }
        return this;
      }

      @Override
      public HashSink putChar(char c) {
        for (HashSink hasher : hashers) {
          hasher.putChar(c);
        }
        return this;
      }

      @Override
      public HashSink putString(CharSequence charSequence, Charset charset) {
        for (HashSink hasher : hashers) {
          hasher.putString(charSequence, charset);
        }
        return this;
      }

      @Override
      public HashSink putInt(int i) {
        for (HashSink hasher : hashers) {
          hasher.putInt(i);
        }
        return this;
      }

      @Override
      public HashSink putShort(short s) {
        for (HashSink hasher : hashers) {
          hasher.putShort(s);
        }
        return this;
      }

      @Override
      public HashSink putLong(long l) {
        for (HashSink hasher : hashers) {
          hasher.putLong(l);
        }
        return this;
      }

      @Override
      public HashSink putByteBuffer(ByteBuffer buffer) {
        int pos = buffer.position();
        for (HashSink hasher : hashers) {
          // Each hasher must read the buffer from the same starting position
          BufferUtils.resetPosition(buffer, pos);
          hasher.putByteBuffer(buffer);
        }
        return this;
      }

      @Override
      public HashSink putFloat(float f) {
        for (HashSink hasher : hashers) {
          hasher.putFloat(f);
        }
        return this;
      }

      @Override
      public HashSink putBytesRange(byte[] b, int off, int len) {
        for (HashSink hasher : hashers) {
          hasher.putBytesRange(b, off, len);
        }
        return this;
      }
    };
  }

  @Override
  public HashSink newHasher() {
    int len = hashFunctions.length;
    HashSink[] hashers = new HashSink[len];
    for (int i = 0; i < len; i++) {
      hashers[i] = hashFunctions[i].newHasher();
    }
    return wrapHashers(hashers);
  }

  @Override
  public HashSink newHasher(int expectedInputSize) {
    Preconditions.checkArgument(expectedInputSize >= 0);
    int len = hashFunctions.length;
    HashSink[] hashers = new HashSink[len];
    for (int i = 0; i < len; i++) {
      hashers[i] = hashFunctions[i].newHasher(expectedInputSize);
    }
    return wrapHashers(hashers);
  }
}
