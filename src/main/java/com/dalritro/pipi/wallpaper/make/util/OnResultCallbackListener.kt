/*
 * An Activity base that also receives picture-selector results. It forwards each non-empty
 * selection to handleResult with the request code and class set beforehand, and sends a null or
 * empty list to onCancel. setResultClass must run before a non-empty result arrives, because
 * onResult asserts that the class is non-null.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * {desc 可访问Activity的监听回调}
 */
abstract class OnResultCallbackListener <T> : BaseActivity(), com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
    private var resultClass: Class<*>? = null

    private var requestCode = -1

    fun setResultClass(resultClass: Class<*>?) {
        this.resultClass = resultClass
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result == null || result.size <= 0) {
            onCancel()
            return
        }
        handleResult(requestCode, resultClass!!, result!!)
    }

    /**
     * 处理相册的回调结果
     * @param resultCode  请求码
     * @param clz         处理结果的Activity类
     * @param result      返回的数据
     */
    abstract fun handleResult(resultCode : Int, clz : Class<*>, result : ArrayList<LocalMedia>) : Unit
}
