/*
 * Sends every logging call through logAndShowToast, which writes an info-level log entry and can
 * also show a short toast, but only while AppConfig.isLogEnabled() returns true. The many wrapper
 * methods and the Channel instances differ only in the tag they pass. A Channel binds one tag
 * string so that all of its methods log under it. Every tag is produced by StringCodec.decode when
 * the object is first initialized.
 */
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
    /**
     * The tag defaults to taggedLogTag, so callers that pass no tag log under that one rather than
     * under defaultTag.
     */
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
        // When logging is disabled this returns without doing anything, so a showToast value of
        // true shows nothing either.
        if (AppConfig.isLogEnabled()) {
            Log.i(tag, message)
            if (showToast) {
                ToastUtils.showShort(message)
            }
        }
    }

    /** 日志通道: 以通道名为标签打印 */
    class Channel(val name: String) {
        /**
         * Every other Channel method forwards here with the channel's own name as tag, and none of
         * them can show a toast.
         */
        fun log(message: String, tag: String = name) = logAndShowToast(message, tag)
        fun logMessage(message: String) = log(message)
        fun logInfo(message: String) = log(message)
        fun defaultTag(message: String) = log(message)
        fun logWithTag(message: String) = log(message)
    }

    val logTag = Channel(StringCodec.decode(""))
    val popupTag = Channel(StringCodec.decode(""))
    val locationTag = Channel(StringCodec.decode(""))
    val CORE = Channel(StringCodec.decode(""))
    val COMMON = Channel(StringCodec.decode(""))
    val tag = Channel(StringCodec.decode(""))
    val DEFAULT_TAG: String get() = defaultTag
    val coreTag: String get() = coreLogTag

    /**
     * Unlike logMessage, this defaults to coreLogTag.
     */
    fun log(message: String, tag: String = coreLogTag) = logAndShowToast(message, tag)
    fun defaultTag(message: String) = logAndShowToast(message, defaultTag)
    fun defaultTag(channel: Channel, message: String) = channel.log(message)
    fun defaultTag(message: String, tag: String) = logAndShowToast(message, tag)
    fun logInfo(message: String) = logMessage(message)
    fun logInfo(channel: Channel, message: String) = channel.log(message)
    fun logVerbose(channel: Channel, message: String) = channel.log(message)
    /**
     * The single-argument overload passes taggedLogTag explicitly to the overload with parameters
     * (message, tag, showToast).
     */
    fun logWithTag(msg: String) = logWithTag(msg, taggedLogTag)
    /**
     * The tag comes first here, and the suffix is appended to the message before it is logged.
     */
    fun logWithTag(tag: String, message: String, suffix: String) = logAndShowToast(message + suffix, tag)
    fun coreLogTag(message: String) = logAndShowToast(message, coreLogTag)
    /**
     * These wrappers all end in logMessage, so whatever their names, each writes through Log.i
     * under defaultTag with no toast.
     */
    fun d(message: String) = logMessage(message)
    fun i(message: String) = logMessage(message)
    fun logW(message: String) = logMessage(message)
    fun logDebug(message: String) = logMessage(message)
    fun logDefault(message: String) = logMessage(message)
    fun print(message: String) = logMessage(message)
    fun logWithDetails(message: String) = logMessage(message)
    fun logAccumulate(message: String) = logMessage(message)
    fun logWithDefaults(message: String) = logMessage(message)
}
