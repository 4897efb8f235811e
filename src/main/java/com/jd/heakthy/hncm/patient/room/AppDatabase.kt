/*
 * Room database with one entity table for AdvertisingBean, converting types via AdvertisingConver
 * and exposing its DAO; callers get it through a lazily built shared singleton.
 */
package com.jd.heakthy.hncm.patient.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import com.jd.heakthy.hncm.patient.room.conver.AdvertisingConver
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao

@Database(entities = [AdvertisingBean::class], version = 1, exportSchema = false)
@TypeConverters(AdvertisingConver::class)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile makes a stored instance visible to other threads.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Returns the cached instance without locking; otherwise builds one inside the
            // companion's lock and caches it.
            return INSTANCE ?: synchronized(this) {
                // Application context keeps the database from holding an Activity.
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "patient_database"
                )
                        .addCallback(DatabaseCallback())
                        .build()
                INSTANCE = instance
                instance
            }
        }
    }


    /**
     * 在Room中使用@Dao对dao类或借口进行注解
     */

    abstract fun advertisingDao(): AdvertisingDao


}
