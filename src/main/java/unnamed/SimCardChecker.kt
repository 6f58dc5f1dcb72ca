/*
 * Reports whether the SIM card is ready; it returns false when the check throws.
 */
package unnamed

import com.blankj.utilcode.util.PhoneUtils

/**
  * sim卡是否就绪
  */
object SimCardChecker {

    fun isSimReady() : Boolean
    {
        var readyFlag = false
        // Any exception is printed and the flag keeps its false default.
        try {
            if (PhoneUtils.isSimCardReady()) {
                readyFlag = true
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

        return readyFlag
    }

}
