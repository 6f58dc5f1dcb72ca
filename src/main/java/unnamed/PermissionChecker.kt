package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activity that permission checks run against. */
class PermissionChecker {
    var activity: WeakReference<Activity>? = null
        private set

    fun attachActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }
}
