package unnamed

/**
 * Defines a shared instance.
 */
object SharedInstance
