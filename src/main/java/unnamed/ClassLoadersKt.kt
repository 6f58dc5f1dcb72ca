/*
 * Loads a class by name through this loader without initialising it.
 */
package unnamed

/**
 * 扩展：按类名查找，未找到返回 null 而非抛异常。
 */
fun ClassLoader.findClassOrNull(fqName: String): Class<*>? {
    return try {
        Class.forName(fqName, false, this)
    } catch (e: ClassNotFoundException) {
        null
    }
}
