/*
 * Pairs a BaseViewHolder with its video's play URL and local path; toString joins them with
 * decoded labels.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoCardData(
    val holder: BaseViewHolder,
    val playUrl: String,
    val videoLocalPath: String
) {

    override fun toString(): String {
        return "${StringDecoder.decode("")}${holder}${StringDecoder.decode("")}${playUrl}${StringDecoder.decode("")}${videoLocalPath})"
    }
}
