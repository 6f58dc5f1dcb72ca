package unnamed

/** The hidden-string helper as an extension: the same as StringCodec.decode(this). */
fun String.decode(): String = StringCodec.decode(this)
