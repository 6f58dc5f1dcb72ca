package unnamed

/** EventBus: the saved widgets of one size group (type) changed; "My widgets" lists of that group reload. */
class SourceEvent(@JvmField val type: String)
