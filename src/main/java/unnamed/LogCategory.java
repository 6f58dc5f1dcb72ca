package unnamed;

import java.io.File;

/** Where {@link AppLogger} writes the log lines it is asked to keep. */
public final class LogCategory {

    public static final class Kind {
        /** The error log, in the system's temporary folder (the app's cache folder on a device). */
        public static final String ERROR = new File(System.getProperty("java.io.tmpdir"), "error.log").getPath();
    }
}
