/*
 * On each timer tick, it lowers PayManager's shared countdownSeconds by one and sends the padded
 * minutes and seconds to the result callback. Once the count falls below one, it sends two empty
 * strings instead; for example, 1 becomes 0 and clears the display.
 */
package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

class CountdownTask : TimerTask() {
    override fun run() {
        PayManager.apply {
            countdownSeconds -= 1
            if (countdownSeconds >= 1) {
                payResultCallback?.onResult(
                    padMinutes(countdownSeconds),
                    padSeconds(countdownSeconds)
                )
            } else {
                payResultCallback?.onResult("", "")
            }
        }
    }
}
