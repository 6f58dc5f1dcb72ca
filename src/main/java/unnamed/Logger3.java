package unnamed;

/** The same logger as {@link AppLogger}, under the name some callers use. */
public class Logger3 extends AppLogger {
}
