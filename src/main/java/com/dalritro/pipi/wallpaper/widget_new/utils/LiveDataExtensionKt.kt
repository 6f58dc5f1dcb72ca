/*
 * Wraps a LiveData in a MediatorLiveData that forwards only values that differ from the last
 * forwarded one; the first value always passes, even null.
 */
@file:JvmName("LiveDataExtensionKt")

package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * LiveData扩展函数
 */

fun <T> LiveData<T>.distinctLiveData(): LiveData<T> =
    MediatorLiveData<T>().run {
        addSource(this@distinctLiveData, object : Observer<T> {
            private var lastValue: T? = null
            // A separate flag is needed because a null lastValue cannot tell "nothing forwarded
            // yet" from a forwarded null.
            private var ini = false
            override fun onChanged(value: T) {
                if (!ini) {
                    ini = true
                    lastValue = value
                    postValue(value)
                } else if (value == null && lastValue != null
                    || value != lastValue
                ) {
                    lastValue = value
                    postValue(value)
                }
            }
        })
        // The source is observed only while the returned mediator has active observers.
        this
    }
