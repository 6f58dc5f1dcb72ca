/*
 * Holds decimal counts and binary byte sizes; every product, including 1024 cubed and 1000 cubed,
 * fits in int arithmetic.
 */
package unnamed;

public final class UnitConstants {

    public static final int MILLION = 1000 * 1000;

    public static final long BYTES_PER_MB = 1024 * 1024;

    public static final long BYTES_PER_KB = 1024;

    public static final int THOUSAND = 1000;

    public static final long BYTES_PER_GB = 1024 * 1024 * 1024;

    public static final int BILLION = 1000 * 1000 * 1000;

}
