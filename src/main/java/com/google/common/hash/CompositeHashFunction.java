/*
 * Fans one stream of hash input out to several hash functions and merges their results. newHasher
 * creates one Hasher per stored function, in array order. wrapHashers wraps them in a single
 * Hasher whose put methods forward each value to every inner hasher. hash() hands that same inner
 * array to the subclass's combineHashes, which decides how the separate codes become one. The
 * function array is fixed at construction and shared by all hashers made from this object.
 */
package com.google.common.hash;

import com.google.common.base.Preconditions;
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
  /**
   * Holds the caller's array itself, not a copy; its order sets the order in which inner hashers
   * receive input and their positions in combineHashes.
   */
  public final HashFunction[] hashFunctions;

  /**
   * Any null entry throws NullPointerException before the field is assigned; an empty list passes
   * the loop and yields wrappers with no inner hashers.
   */
  public CompositeHashFunction(HashFunction... functions) {
    for (HashFunction function : functions) {
      Preconditions.checkNotNull(function);
    }
    this.hashFunctions = functions;
  }

  /** Combines the results of the given hashers into a single hash code. */
  public abstract HashCode combineHashes(Hasher[] hashers);

  /** Returns a hasher that forwards every input to all of the given hashers. */
  private Hasher wrapHashers(final Hasher[] hashers) {
    // Each override returns this wrapper rather than an inner hasher, so a chained call such as
    // putInt(1).putLong(2L) still reaches every inner hasher.
    return new Hasher() {
      @Override
      public <T> Hasher putObject(@ParametricNullness T object, Funnel<? super T> funnel) {
        for (Hasher hasher : hashers) {
          hasher.putObject(object, funnel);
        }
        return this;
      }

      @Override
      public HashCode hash() {
        // Passes the array newHasher filled, so hashers[i] pairs with hashFunctions[i] when the
        // subclass combines them.
        return CompositeHashFunction.this.combineHashes(hashers);
      }

      @Override
      public Hasher putByte(byte b) {
        for (Hasher hasher : hashers) {
          hasher.putByte(b);
        }
        return this;
      }

      @Override
      public Hasher putDouble(double d) {
        for (Hasher hasher : hashers) {
          hasher.putDouble(d);
        }
        return this;
      }

      @Override
      public Hasher putBoolean(boolean b) {
        for (Hasher hasher : hashers) {
          hasher.putBoolean(b);
        }
        return this;
      }

      @Override
      public Hasher putBytes(byte[] b) {
        for (Hasher hasher : hashers) {
          hasher.putBytes(b);
        }
        return this;
      }

      @Override
      public Hasher putUnencodedChars(CharSequence chars) {
        for (Hasher hasher : hashers) {
          hasher.putUnencodedChars(chars);
        }
        return this;
      }

      @Override
      public Hasher putChar(char c) {
        for (Hasher hasher : hashers) {
          hasher.putChar(c);
        }
        return this;
      }

      @Override
      public Hasher putString(CharSequence charSequence, Charset charset) {
        for (Hasher hasher : hashers) {
          hasher.putString(charSequence, charset);
        }
        return this;
      }

      @Override
      public Hasher putInt(int i) {
        for (Hasher hasher : hashers) {
          hasher.putInt(i);
        }
        return this;
      }

      @Override
      public Hasher putShort(short s) {
        for (Hasher hasher : hashers) {
          hasher.putShort(s);
        }
        return this;
      }

      @Override
      public Hasher putLong(long l) {
        for (Hasher hasher : hashers) {
          hasher.putLong(l);
        }
        return this;
      }

      @Override
      public Hasher putBytes(ByteBuffer buffer) {
        // Saved once so each hasher restarts from it; after the loop the buffer stays at whatever
        // position the last hasher left it.
        int pos = buffer.position();
        for (Hasher hasher : hashers) {
          // Each hasher must read the buffer from the same starting position
          Java8Compatibility.position(buffer, pos);
          hasher.putBytes(buffer);
        }
        return this;
      }

      @Override
      public Hasher putFloat(float f) {
        for (Hasher hasher : hashers) {
          hasher.putFloat(f);
        }
        return this;
      }

      @Override
      public Hasher putBytes(byte[] b, int off, int len) {
        for (Hasher hasher : hashers) {
          hasher.putBytes(b, off, len);
        }
        return this;
      }
    };
  }

  @Override
  public Hasher newHasher() {
    int len = hashFunctions.length;
    Hasher[] hashers = new Hasher[len];
    for (int i = 0; i < len; i++) {
      hashers[i] = hashFunctions[i].newHasher();
    }
    return wrapHashers(hashers);
  }

  @Override
  public Hasher newHasher(int expectedInputSize) {
    // A negative size throws IllegalArgumentException before any inner hasher is made; zero or
    // more is passed unchanged to every function.
    Preconditions.checkArgument(expectedInputSize >= 0);
    int len = hashFunctions.length;
    Hasher[] hashers = new Hasher[len];
    for (int i = 0; i < len; i++) {
      hashers[i] = hashFunctions[i].newHasher(expectedInputSize);
    }
    return wrapHashers(hashers);
  }
}
