/*
 * Fixed build constants for the upstream package: release build, debugging off.
 */
package unnamed;

public final class ExoUpstreamConstants {
  public static final String PACKAGE_NAME = "com.google.android.exoplayer2.upstream";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
