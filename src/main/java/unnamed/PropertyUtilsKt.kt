package unnamed

val Condition.hasNoGetter: Boolean get() = getter == null
