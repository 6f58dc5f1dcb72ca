package unnamed

// Small helpers that ProgressionUtilKt and IntProgressionIterator (copies of kotlin-stdlib range code) call;
// the stdlib keeps the same steps private (mod / differenceModulo).
internal object IntMath {
    fun compareInt(a: Int, b: Int): Int = a.compareTo(b)
    fun compareLong(a: Long, b: Long): Long = a.compareTo(b).toLong()
    fun modInt(a: Int, b: Int): Int = Math.floorMod(a, b)
    fun modLong(a: Long, b: Long): Long = Math.floorMod(a, b)
}

internal object IntComparison {
    fun compare(a: Int, b: Int): Int = a.compareTo(b)
}

internal object IntWrap {
    fun wrap(value: Int): Int = value
    fun normalize(value: Int): Int = value
}

internal object LongUtils {
    fun normalize(value: Long): Long = value
}
