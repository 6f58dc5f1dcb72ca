/*
 * Predicate deciding whether a LocalMedia item is accepted.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

public interface MediaFilter {
    boolean accept(LocalMedia media);
}
