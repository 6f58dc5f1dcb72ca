/*
 * All three callbacks throw NotImplementedError, so a GestureDetector using this listener throws
 * on any double tap or confirmed single tap.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class UnimplementedDoubleTapListener : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        throw NotImplementedError(StringCodec.decode("") + StringCodec.decode(""))
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        throw NotImplementedError(StringCodec.decode("") + StringCodec.decode(""))
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        throw NotImplementedError(StringCodec.decode("") + StringCodec.decode(""))
    }
}
