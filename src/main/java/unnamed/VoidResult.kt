package unnamed

/** What a fire-and-forget callback returns. */
typealias VoidResult = Unit
