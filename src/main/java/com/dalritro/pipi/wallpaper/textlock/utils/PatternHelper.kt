/*
 * Runs the two lock-pattern flows against a pattern stored encrypted in SharedPreferences. For
 * setting, validateForSetting must be called twice: the first valid draw is remembered, and the
 * second is compared with it and, on a match, encrypted and saved. For checking,
 * validateForChecking compares a draw with the decrypted stored pattern, counting failures toward
 * MAX_ATTEMPTS and showing the forgot option from the second failure on. Both update hintText and
 * the state flags and report to the UI through the callback. reset clears the counters and the
 * first draw so a flow can start over.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.Cipher3
import unnamed.StringCodec

/**
 * 手势密码业务帮助类
 */
open class PatternHelper {
    companion object {
        /**最少连接的格子数*/
        const val MIN_SIZE = 2

        /**最大尝试错误次数*/
        const val MAX_ATTEMPTS = 5
        /**手势密码在SP中的存储键*/
        private val SP_KEY_PATTERN = StringCodec.decode("")
    }

    /**
     * Counts failed checks since the last reset; it keeps growing past MAX_ATTEMPTS, and
     * remainingAttempts clamps the result to zero.
     */
    private var errorCount = 0
    private var firstPattern: String? = null
    private val hintFirstDrawDone = StringCodec.decode("")
    private val hintSecondDrawDone = StringCodec.decode("")
    private val requestKey09 = StringCodec.decode("")
    private val hintMinPoints = String.format(StringCodec.decode(""), MIN_SIZE)
    private val hintDrawMismatch = StringCodec.decode("")

    var hintText: String? = null
        private set

    /**绘制错误时剩余可尝试的手势数*/
    private val remainingAttempts: Int
        get() = if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0

    private var storedPattern: String? = null

    /**当前的手势点位集合转化为字符串 */
    private fun List<Int>.patternToString() = toString()

    /**返回剩余尝试次数的提示文字 */
    private fun buildRemainingHint() =
        String.format(StringCodec.decode(""), remainingAttempts)

    /**
     * 持久化保存当前手势密码
     * @param pattern 当前的手势点位集合转化为字符串
     * */
    private fun saveStoredPattern(pattern: String?){
        Log.i(StringCodec.decode(""), StringCodec.decode(""))
        // The !! makes a null pattern throw; validateForSetting only calls this after firstPattern
        // has been set from a valid draw.
        val encodePattern = Cipher3.encrypt(pattern!!)
        SPUtils.getInstance().put(SP_KEY_PATTERN, encodePattern)
    }

    /**加载之前存好的手势密码*/
    private fun loadStoredPattern() = SPUtils.getInstance()?.run {
        getString(SP_KEY_PATTERN)?.let { Cipher3.decrypt(it) }
    }

    /** 是否应该显示 忘记手势 */
    var forgotVisible = false

    /**是否手势密码已验证通过*/
    var unlocked=false

    /**
     * 校验手势密码，用于校验操作
     * @param pattern
     * @param function 告知UI层的回调，包含校验解锁状态
     * */
    fun validateForChecking(pattern: List<Int>?, function: (LockViewState) -> Unit = {}) {
        unlocked = false

        // A draw that is too short counts as an error but returns without invoking function, so
        // the UI gets no state callback.
        if (pattern == null || pattern.size < MIN_SIZE) {
            forgotVisible = ++errorCount >= 2
            hintText = buildRemainingHint()
            return
        }

        storedPattern = loadStoredPattern()

        /**当前的手势点位集合转化为字符串 */
        val currPattern = pattern.patternToString()
        Log.i(StringCodec.decode(""), StringCodec.decode("") + StringCodec.decode(""))
        // Patterns are compared as List.toString text such as "[0, 4, 8]", so the order of cells
        // matters, and an empty or missing stored value always fails.
        if (TextUtils.isEmpty(storedPattern) || storedPattern != currPattern) {
            forgotVisible = ++errorCount >= 2     //错误次数达到2次时显示忘记密码
            hintText = buildRemainingHint()
            function(LockViewState.ERROR_UNLOCK)
        } else {
            hintText = requestKey09
            unlocked = true
            forgotVisible = true
            function(LockViewState.FINISH_UNLOCK)      //校验当前手势密码与存储的一致，验证通过
        }
    }

    var drawFinished = false
        private set
    var drawCompleted = false
        private set
    /**
     *  第一次绘制完成手势密码可用于初始化。
     *  第二次绘制的密码需要与第一次的进行比较。
     *  二者一致则将此手势密码持久化。
     *  另一个状态标志 drawCompleted = true 表示已完成绘图。
     * @param pattern
     * @param function 告知UI层的回调，包含校验解锁状态
     * */
    fun validateForSetting(pattern: List<Int>?, function: (LockViewState) -> Unit = {}) {
        drawFinished = false
        drawCompleted = false
        if (pattern == null || pattern.size < MIN_SIZE) {
            hintText = hintMinPoints
            return
        }
        // firstPattern is null on a new helper and "" after reset; TextUtils.isEmpty treats both
        // as no first draw yet.
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = pattern.patternToString()
            hintText = hintFirstDrawDone
            drawFinished = true
            function(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            return
        }

        if (firstPattern == pattern.patternToString()) {
            hintText = hintSecondDrawDone
            saveStoredPattern(firstPattern)
            drawFinished = true
            drawCompleted = true
            function(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else {
            // On a mismatch firstPattern is kept, so each later draw is compared with the same
            // first draw until reset.
            hintText = hintDrawMismatch
            function(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    /**重置当前类的值*/
    fun reset() {
        errorCount = 0
        firstPattern = ""
        drawFinished = false
        drawCompleted = false
        unlocked=false
        forgotVisible = false
    }

}
