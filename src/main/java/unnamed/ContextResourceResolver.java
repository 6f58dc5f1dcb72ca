package unnamed;

import android.content.Context;

/**
 * Resolves an integer id for a given {@link Context}.
 */
public interface ContextResourceResolver {

  /**
   * @param context resolver context
   * @param resName value to resolve
   * @return the resolved id
   */
  int resolveResourceId(Context context, int resName);
}
