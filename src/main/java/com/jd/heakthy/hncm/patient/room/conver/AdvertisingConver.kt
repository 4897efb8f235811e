/*
 * Room type converters that store a Map<String, Int> as Gson JSON text and read it back.
 */
package com.jd.heakthy.hncm.patient.room.conver

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AdvertisingConver {
    private val gson = Gson()

    @TypeConverter
    fun fromMap(map: Map<String, Int>?): String {
        return gson.toJson(map ?: emptyMap<String, Int>())
    }

    @TypeConverter
    fun toMap(json: String?): Map<String, Int> {
        return try {
            // Null or unparsable text yields an empty map; the anonymous TypeToken keeps the
            // generic map type.
            gson.fromJson(json ?: "{}", object : TypeToken<Map<String, Int>>() {}.type)
        } catch (e: Exception) {
            emptyMap()
        }
    }
}
