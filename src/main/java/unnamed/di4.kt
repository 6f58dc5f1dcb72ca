@file:JvmName("di4")

package unnamed

public fun fi4.崈嬫嬫嬫橣(): String {
    return 崈嬫橣崈橣崈嬫崈橣橣().joinToString("/")
}
