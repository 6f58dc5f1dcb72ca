package unnamed

/** Closes the open wallpaper detail pages. */
class FinishDetailEvent
