package unnamed

object EqualityHelper {
    fun areEqual(a: ValueItem, b: ValueItem): Boolean = EqualityComparator.areEqual(EqualityPolicy, a, b)
}
