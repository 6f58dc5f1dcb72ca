package unnamed

/** A one-value callback. */
fun interface Callback2<T> {
    fun call(t: T)
}
