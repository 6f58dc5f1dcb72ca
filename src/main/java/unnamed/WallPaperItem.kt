/*
 * Pairs a BaseViewHolder with a WallPaperBean; both properties can be reassigned.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperItem(var holder: BaseViewHolder, var wallPaper: WallPaperBean)
