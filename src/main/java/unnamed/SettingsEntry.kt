/*
 * Holds a named settings item with its config, its owning host and editable display texts.
 */
package unnamed

class SettingsEntry(
    val name: String,
    val config: CallStatus,
    val owner: PageHost
) {

    var title: String = ""
    var summary: String = ""
    var label: String = ""

}
