/*
 * Room callback hooked into the builder; both overrides only call super, leaving creation and open
 * hooks empty.
 */
package com.jd.heakthy.hncm.patient.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        //创建数据库后 如果有需要可以 初始化数据库

    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)

    }
}
