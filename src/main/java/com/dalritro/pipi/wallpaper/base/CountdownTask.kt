package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

class CountdownTask : TimerTask() {
    override fun run() {
        PayManager.apply {
            countdownSeconds -= 1
            if (countdownSeconds >= 1) {
                getPayResultCallback()?.onResult(
                    formatCountdown(countdownSeconds),
                    formatSeconds(countdownSeconds)
                )
            } else {
                getPayResultCallback()?.onResult("", "")
            }
        }
    }
}
