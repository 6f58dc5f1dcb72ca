package unnamed

interface Converter2<T, V> {
    fun convert(value: T, property: PropertyReference<*>): V
}
