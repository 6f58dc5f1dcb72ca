/*
 * Compile-time build constants for the library: version name and code, debug flag, build type and
 * package name.
 */
package unnamed;

public final class BuildInfo {

    public static final String VERSION_NAME = "3.10.0.3";


    public static final boolean DEBUG = false;



    public static final String BUILD_TYPE = "release";


    public static final String LIBRARY_PACKAGE_NAME = "com.yao.guang.support";


    public static final int VERSION_CODE = 31003;
}
