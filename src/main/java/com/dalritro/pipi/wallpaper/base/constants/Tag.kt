package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig
import unnamed.StringCodec

object Tag {
    // 核心日志标签
    private val coreLogTag = StringCodec.decode("")

    // 通用日志标签（用于普通消息）
    private val defaultTag = StringCodec.decode("")

    /**
     * 打印普通日志（使用默认标签）
     */
    fun logMessage(message: String, showToast: Boolean = false) {
        logAndShowToast(message, defaultTag, showToast)
    }

    private val taggedLogTag = StringCodec.decode("")

    private val fallbackTag = StringCodec.decode("")
    fun logWithTag(message: String, tag: String = taggedLogTag, showToast: Boolean = false) {
        logAndShowToast(message, tag, showToast)
    }

    /**
     * 核心日志打印模板
     * @param message 日志内容
     * @param tag 指定日志标签
     * @param showToast 是否显示 Toast
     */
    fun logAndShowToast(message: String, tag: String = coreLogTag, showToast: Boolean = false) {
        if (AppConfig.isLogEnabled()) {
            Log.i(tag, message)
            if (showToast) {
                ToastUtils.showShort(message)
            }
        }
    }
}
