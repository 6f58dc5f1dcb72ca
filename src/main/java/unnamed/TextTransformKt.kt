package unnamed

/**
 * 经 [TextEncoder] 两步转换后的字符串
 */
fun String.encodeText(): String = TextEncoder.encode(TextEncoder.prepare(this))

/**
 * 解码字符串，失败时返回 [default]，未给出时返回原字符串
 */
fun String.decodeOrDefault(default: String? = null): String = try {
    TextCodec.decode(this)
} catch (e: Exception) {
    default ?: this
}

/**
 * 解密字符串，失败时返回 [default]，未给出时返回原字符串
 */
fun String.decryptOrDefault(default: String? = null): String = try {
    TextCodec.decrypt(this)
} catch (e: Exception) {
    default ?: this
}

/** The hidden string, as [StringCodec.decode] gives it. */
fun String.getRealString(): String = StringCodec.decode(this)
