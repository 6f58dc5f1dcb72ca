package unnamed

/** Posted on EventBus by DeviceStatusMonitor: the keys of what changed (time, battery, Wi-Fi, Bluetooth, brightness ...). */
class DeviceStatusEvent(@JvmField val statuses: List<String>) {
    val changes: List<String> get() = statuses
    val keys: List<String> get() = statuses
    fun getStatuses() = statuses
    fun changedKeys() = statuses
    fun statusText() = statuses
    fun requestKey03() = statuses
}
