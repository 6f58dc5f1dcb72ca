package unnamed

// Orders two NamedSetting visibilities (a kotlin-reflect Visibility copy): same one 0, visible over hidden, else not comparable.
internal object NamedSettingVisibilityComparator {
    fun compare(first: NamedSetting, second: NamedSetting): Int? = when {
        first === second -> 0
        first.isVisible != second.isVisible -> if (first.isVisible) 1 else -1
        else -> null
    }
}
