package unnamed

/** The hidden-string helper as an extension: the same as StringCodec.decode(this). */
fun String.decode(): String = StringCodec.decode(this)

/** True when the text starts with the prefix (the quick index letter). */
fun String?.matchesPrefix(prefix: String): Boolean = this?.startsWith(prefix) == true
