package unnamed

/**
 * A wrapper for a boolean flag.
 * @property value The current boolean flag value.
 */
data class BooleanHolder
    constructor (
    var value: Boolean = false
)
