package com.velbetec.novilogger.io

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velbetec.novilogger.io.dao.NetworkDao
import com.velbetec.novilogger.io.models.NetworkLoggingModel

/**
 * The logger's own database, apart from the app's data. Writes come from the HTTP threads and
 * the monitor reads on the main thread, so main-thread queries are allowed.
 */
@Database(entities = [NetworkLoggingModel::class], version = 1, exportSchema = false)
abstract class LoggerDatabase : RoomDatabase() {

    abstract fun networkDao(): NetworkDao

    companion object {
        const val NAME = "novi_logger.db"

        fun create(context: Context): LoggerDatabase =
            Room.databaseBuilder(context.applicationContext, LoggerDatabase::class.java, NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    }
}
