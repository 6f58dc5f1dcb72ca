package unnamed

/** 隐藏字符串的解码入口, 与 StringCodec 相同 */
object StringDecryptor {
    @JvmStatic
    fun decrypt(text: String): String = StringCodec.decode(text)
}
