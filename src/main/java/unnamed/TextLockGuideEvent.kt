package unnamed

/** Asks the open detail page to show the text-lock guide. */
class TextLockGuideEvent
