/*
 * Callback that receives a chosen media folder with its position.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMediaFolder;

public interface FolderSelectListener {

    void onFolderSelected(int position, LocalMediaFolder localMediaFolder);
}
