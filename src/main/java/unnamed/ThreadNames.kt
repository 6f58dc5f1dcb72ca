package unnamed

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/** 下载地址与本地保存路径的换算 */
object ThreadNames {
    /** 地址对应的文件名 */
    @JvmStatic
    fun encodeText(url: String): String = EncryptUtils.encryptMD5ToString(url).lowercase() + url.substringAfterLast('/').substringBefore('?').let { n -> if (n.contains('.')) "." + n.substringAfterLast('.') else "" }

    /** 地址对应的本地保存路径(应用缓存目录下) */
    @JvmStatic
    fun decodeText(url: String): String = File(File(Utils.getApp().cacheDir, "download"), encodeText(url)).absolutePath
}
