package unnamed

import android.content.Intent

/** Keeps the intent the app was launched with, so later screens can read where the launch came from. */
object LaunchIntentRecorder {
    var lastIntent: Intent? = null
        private set

    fun record(intent: Intent?) {
        lastIntent = intent?.let { Intent(it) }
    }

    fun clear() {
        lastIntent = null
    }
}
