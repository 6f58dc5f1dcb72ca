package unnamed

/** Switches MainActivity to the tab at tabIndex and closes the pages above it. */
data class TabSwitchEvent(val tabIndex: Int)
