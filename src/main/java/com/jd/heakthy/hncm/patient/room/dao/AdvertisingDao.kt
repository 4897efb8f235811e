/*
 * Room data access for the advertising table: insert, lookup, update, deletes, a name-ordered Flow
 * list that re-emits on table changes, and a name-or-id search.
 */
package com.jd.heakthy.hncm.patient.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import kotlinx.coroutines.flow.Flow

@Dao
interface AdvertisingDao {

    /**
     * A row whose id already exists is replaced, and the returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAdvertising(advertising : AdvertisingBean):Long

    @Query("SELECT * FROM advertising WHERE id = :advertisingId")
    fun getAdvertisingById(advertisingId: Long): AdvertisingBean?

    @Query("SELECT * FROM advertising ORDER BY name DESC")
    fun getAllAdvertising(): Flow<List<AdvertisingBean>>

    @Update
    fun updateAdvertising(advertising: AdvertisingBean):Int

    @Delete
    fun deleteAdvertising(advertising: AdvertisingBean):Int

    @Query("DELETE FROM advertising WHERE id = :advertisingId")
    fun deleteAdvertisingById(advertisingId: Long):Int

    /**
     * Wildcards must be in the argument, and id is matched as text against the same pattern.
     */
    @Query("SELECT * FROM advertising WHERE name LIKE :name OR id LIKE :name")
    fun searchAdvertising(name: String): List<AdvertisingBean>
}
