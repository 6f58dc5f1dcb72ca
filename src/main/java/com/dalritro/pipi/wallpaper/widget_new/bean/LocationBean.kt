/*
 * Holds a position with its region names and a source number; two beans count as the same place
 * when their coordinates match.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCodec

/**
 * @Desc  地理位置信息
 */
@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringCodec.decode(""),
    val province: String,
    val city: String,
    val district: String,
    /**
     * 信息的来源
     */
    val source: Int = 0,
) {


    companion object {


        /**
         * Builds a fallback at latitude 0.0, longitude 104.066541 and source 0, with the country
         * from the constructor default.
         */
        fun createDefault(): LocationBean {
            return LocationBean(
                latitude = 0.0,
                longitude = 104.066541,
                province = StringCodec.decode(""),
                city = StringCodec.decode(""),
                district = StringCodec.decode("")
            )
        }
    }

    /**
     * Gives the city alone when it equals the district, so "A" and "A" give "A"; otherwise it
     * joins them with one space, as "A B".
     */
    fun cityAndDistrict(): String {
        return if (city == district) city else city + " " + district
    }

    /**
     * Coordinates alone decide, so differing names or source still count as equal; null or any
     * other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        val bean = other as? LocationBean ?: return false
        return this.latitude == bean.latitude && this.longitude == bean.longitude
    }

    /**
     * Folds all seven fields, starting from latitude, by multiplying by 31 before each add.
     */
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + source
        return result
    }

    /**
     * Puts a decoded string before each field value in declaration order and ends with ")".
     */
    override fun toString(): String {
        return StringCodec.decode("") + latitude + StringCodec.decode("") + longitude + StringCodec.decode("") + country + StringCodec.decode("") + province + StringCodec.decode("") + city + StringCodec.decode("") + district + StringCodec.decode("") + source + ")"
    }


}
