package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

/** A toast showing the given layout in the middle of the screen. */
class CustomToast(private val context: Context, private val layoutId: Int) {
    fun show() {
        val toast = Toast(context.applicationContext)
        @Suppress("DEPRECATION")
        toast.view = LayoutInflater.from(context).inflate(layoutId, null)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
