package com.google.common.hash;

import com.google.common.annotations.Beta;
import com.google.common.hash.ElementTypesAreNonnullByDefault;
import com.google.common.hash.Funnel;
import com.google.common.hash.HashCode;
import com.google.common.hash.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * An interface that accepts a sequence of bytes and chars.
 */
@Beta
@CanIgnoreReturnValue
@ElementTypesAreNonnullByDefault
public interface HashSink extends PrimitiveSink {
  /**
   * Puts a byte into this sink.
   *
   * @param b a byte
   */
  @Override
  HashSink putByte(byte b);

  /**
   * Puts the specified bytes into this sink.
   *
   * @param bytes a byte array
   */
  @Override
  HashSink putBytes(byte[] bytes);

  /**
   * Puts the specified bytes into this sink.
   *
   * @param bytes a byte array
   */
  @Override
  HashSink putBytes(byte[] bytes, int off, int len);

  /**
   * Puts the bytes of the given buffer into this sink.
   *
   * @param bytes a byte buffer
   */
  @Override
  HashSink putBytes(ByteBuffer bytes);

  /**
   * Puts a short into this sink.
   *
   * @param s a short
   */
  @Override
  HashSink putShort(short s);

  /**
   * Puts an int into this sink.
   *
   * @param i an int
   */
  @Override
  HashSink putInt(int i);

  /**
   * Puts a long into this sink.
   *
   * @param l a long
   */
  @Override
  HashSink putLong(long l);

  /**
   * Puts a float into this sink.
   *
   * @param f a float
   */
  @Override
  HashSink putFloat(float f);

  /**
   * Puts a double into this sink.
   *
   * @param d a double
   */
  @Override
  HashSink putDouble(double d);

  /**
   * Puts a boolean into this sink.
   *
   * @param b a boolean
   */
  @Override
  HashSink putBoolean(boolean b);

  /**
   * Puts a character into this sink.
   *
   * @param c a character
   */
  @Override
  HashSink putChar(char c);

  /**
   * Puts the characters of the given sequence into this sink without a charset.
   *
   * @param charSequence a character sequence
   */
  @Override
  HashSink putUnencodedChars(CharSequence charSequence);

  /**
   * Puts the specified character sequence into this sink, using the given charset.
   *
   * @param charSequence a character sequence of 16-bit Unicode characters
   * @param charset the charset used to encode the input to bytes
   */
  @Override
  HashSink putString(CharSequence charSequence, Charset charset);

  /**
   * Puts an object into this sink through the given {@link Funnel}.
   *
   * @param from the object
   * @param funnel a funnel that can extract data from {@code from}
   */
  <T> HashSink putObject(
      @ParametricNullness T from, Funnel<? super T> funnel);

  /** Returns the hash code based on all of the data sent to this sink. */
  HashCode hash();

  @Override
  @Deprecated
  int hashCode();
}
