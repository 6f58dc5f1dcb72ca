/*
 * JSON and view helpers. One lazily built Gson, shared by toJson and parseJson, writes null fields
 * and uses a fixed date-time pattern. parseList and parseAny instead read a string field from a
 * JSONObject and parse it with GsonUtils.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringCodec

fun getGson(): Gson {
    return gsonLazy.value
}

fun getDimen(context: Context, resId: Int): Int {
    return context.resources.getDimensionPixelSize(resId)
}

fun Any.toJson(): String {
    return getGson().toJson(this)
}


inline fun <reified T> parseJson(json: String): T {
    // The anonymous TypeToken subclass keeps T's full generic type, so parseJson<List<Foo>> yields
    // Foo elements rather than raw maps.
    return getGson().fromJson(json, object : TypeToken<T>() {}.type)
}

inline fun <reified T> parseList(obj: JSONObject): ArrayList<T> {
    val json = obj.optString(StringCodec.decode(""))
    // T::class.java drops generic arguments, so T here should be the plain element class.
    return GsonUtils.fromJson(json, GsonUtils.getListType(T::class.java))
}

inline fun <reified T> parseAny(obj: JSONObject): T {
    val json = obj.optString(StringCodec.decode(""))
    return GsonUtils.fromJson(json, T::class.java)
}

fun setGroupClickListener(group: Group, clickListener: View.OnClickListener) {
    for (id in group.referencedIds) {
        // Lookup starts from the group's root view, so every referenced id must be in that same
        // hierarchy.
        group.rootView.findViewById<View>(id).setOnClickListener(clickListener)
    }
}

@JvmName("setGroupClickListenerExt")
fun Group.setGroupClickListener(clickListener: View.OnClickListener) = setGroupClickListener(this, clickListener)

/**
 * lazy defaults to synchronized, so the Gson is built once even when first used from several
 * threads.
 */
private val gsonLazy = lazy {
    GsonBuilder()
        .setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .serializeNulls()
        .create()!!
}
