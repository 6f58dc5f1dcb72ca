/*
 * Shares two negative index sentinels, plus default flag and mode values that DefaultFlags
 * computes when this class loads.
 */
package unnamed;

public class PlayerConstants {

  public static final int INDEX_NONE = -2;

  public static final int INDEX_UNSET = -1;

  public static final int DEFAULT_FLAGS = DefaultFlags.getDefaultFlags();

  public static final int DEFAULT_MODE = DefaultFlags.requestKey03();

}
