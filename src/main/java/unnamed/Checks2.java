/*
 * Static precondition helpers that return the checked value or throw an unchecked exception; the
 * variants with a message pass it through String.valueOf only when the check fails.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;

/**
 * Provides a set of methods to keep the code more readable and to provide some basic checks.
 */

public final class Checks2 {

    private Checks2() {
    }

    /**
     * Throws IllegalStateException rather than NullPointerException for null, unlike
     * checkNotNull2.
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    /**
     * Ensures the requested thread is the application's main thread.
     *
     * @throws IllegalStateException If not called from the applications main thread.
     */
    @Pure
    public static void checkMainThread() {
        // A thread without a looper has a null Looper.myLooper() and also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in applications main thread");
        }
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull2(@Nullable T reference) {
        // Objects.requireNonNull throws NullPointerException for null, so this differs from
        // checkNotNull only in the exception type.
        return Objects.requireNonNull(reference);
    }

    @Pure
    public static int checkElementIndex(int index, int start, int end) {
        // The range is half-open: with start 0 and end 3, index 2 passes and index 3 throws.
        if (index < start || index >= end) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }


    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull2(@Nullable T reference, Object errorMessage) {
        if (reference == null) {
            // A null errorMessage becomes the text "null" through String.valueOf.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull(@Nullable T reference, Object errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @Pure
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    @Pure
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    @Pure
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    @Pure
    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    @EnsuresNonNull("#1")
    @Pure
    public static String checkNotEmpty(@Nullable String string) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one throws.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
        return string;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static String checkNotEmpty(@Nullable String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }
}
