/*
 * Holds a place picked from a location list as raw strings and converts it to a LocationBean. All
 * fields default to empty strings, and equals, hashCode and toString each walk the seven fields in
 * declaration order.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = ""
) {
    fun toLocationBean(source: Int) = LocationBean(
        lat.toDoubleOrNull() ?: 0.0,
        lng.toDoubleOrNull() ?: 0.0,
        province = provCn,
        city = districtCn,
        district = nameCn,
        source = source
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationSelectBean) return false
        if (code != other.code) return false
        if (nameCn != other.nameCn) return false
        if (districtCn != other.districtCn) return false
        if (provCn != other.provCn) return false
        if (lng != other.lng) return false
        if (lat != other.lat) return false
        if (searchCn != other.searchCn) return false
        return true
    }

    /**
     * Uses the same fields as equals, so equal beans always hash alike; keep both methods in step
     * when adding a field.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + nameCn.hashCode()
        result = 31 * result + districtCn.hashCode()
        result = 31 * result + provCn.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + searchCn.hashCode()
        return result
    }

    /**
     * Each field's label comes from StringCodec.decode.
     */
    override fun toString(): String {
        return StringCodec.decode("") + code +
                StringCodec.decode("") + nameCn +
                StringCodec.decode("") + districtCn +
                StringCodec.decode("") + provCn +
                StringCodec.decode("") + lng +
                StringCodec.decode("") + lat +
                StringCodec.decode("") + searchCn +
                ")"
    }
}
