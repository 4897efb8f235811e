/*
 * Room entity for the advertising table, holding display and link data, daily and total popup
 * limits, and shown counts.
 */
package com.jd.heakthy.hncm.patient.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * showDayNum has no column annotation and needs a map type converter to be stored.
 */
@Entity(tableName = "advertising")
data class AdvertisingBean(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "name") val name : String,
    @ColumnInfo(name = "image_url") val imageUrl : String?=null,
    @ColumnInfo(name = "target_url") val targetUrl : String?=null,
    @ColumnInfo(name = "day_num") val dailyPopupTimes : Int,
    @ColumnInfo(name = "total_num") val popupTimes : Int,
    @ColumnInfo(name = "show_num") var showTotalNum : Int = 0,
    var showDayNum : MutableMap<String,Int> = mutableMapOf()
)
