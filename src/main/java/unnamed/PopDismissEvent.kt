package unnamed

/** Posted when a home pop-up (full-screen ad) is dismissed. */
class PopDismissEvent
