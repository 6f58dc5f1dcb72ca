package unnamed

/** A content stats record in the setter form; StatsReporter3.report sends it as a SettingsEntry. */
class StatsEvent(id: String, type: CallStatus, action: PageHost) {
    val entry = SettingsEntry(id, type, action)

    fun setCategoryId(id: String) { entry.title = id }
    fun setUserState(state: String) { entry.summary = state }
    fun setFirstDayFlag(flag: String) { entry.summary = flag }
    fun setUserSex(sex: String) { entry.label = sex }
}
