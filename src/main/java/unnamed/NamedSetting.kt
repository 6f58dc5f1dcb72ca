/*
 * Base for named settings: displayName defaults to the stored name and also serves as toString,
 * while visibility comparison is delegated to NamedSettingVisibilityComparator.
 */
package unnamed

abstract class NamedSetting(
    private val name: String,
    val isVisible: Boolean
) {

    open val displayName: String
        get() = name

    open fun normalize(): NamedSetting {
        return this
    }

    open fun compareVisibility(visibility: NamedSetting): Int? {
        return NamedSettingVisibilityComparator.compare(this, visibility)
    }

    final override fun toString(): String {
        return displayName
    }
}
