/*
 * Opens the system Bluetooth or location settings page. From an Activity it waits for a result
 * under requestCode. From any other Context it starts the page in a new task, and requestCode goes
 * unused.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** 打开系统设置页(蓝牙/定位), 从 Activity 打开时以 requestCode 等待返回 */
object UiHelper {

    fun toBluetoothSettingPage(context: Context, requestCode: Int) =
        open(context, Intent(Settings.ACTION_BLUETOOTH_SETTINGS), requestCode)

    fun toLocationSettingPage(context: Context, requestCode: Int) =
        open(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)

    private fun open(context: Context, intent: Intent, requestCode: Int) {
        try {
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: Exception) {
            // A missing settings screen is only printed, so callers get no signal that nothing
            // opened.
            e.printStackTrace()
        }
    }
}
