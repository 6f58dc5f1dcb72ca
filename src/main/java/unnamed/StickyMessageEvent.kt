package unnamed

/** A sticky EventBus message for MainActivity: a type and a code (0/1 from the ad display). */
data class StickyMessageEvent(val type: String, val code: Int)
