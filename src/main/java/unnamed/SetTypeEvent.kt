package unnamed

/** EventBus event: a wallpaper of this type was set, so the history reloads. */
class SetTypeEvent(val type: Int = 0)
