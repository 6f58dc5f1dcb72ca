/*
 * Joins an FqName's path segments with slashes, e.g. segments a, b, C give a/b/C.
 */
@file:JvmName("di4")

package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

public fun FqName.崈嬫嬫嬫橣(): String {
    return pathSegments().joinToString("/")
}
