package unnamed

/** EventBus event: a gravity (3D) wallpaper was set, so the history reloads. */
class Set3DEvent
