/*
 * Room queries for network_logs: all entries newest first by time, one by id, and insert, update,
 * delete or clear entries.
 */
package com.velbetec.novilogger.io.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velbetec.novilogger.io.models.NetworkLoggingModel

@Dao
interface NetworkDao {

    /** Newest first. */
    @Query("SELECT * FROM network_logs ORDER BY time DESC")
    fun getAll(): List<NetworkLoggingModel>

    @Query("SELECT * FROM network_logs WHERE id LIKE :id")
    fun findByID(id: String?): NetworkLoggingModel?

    @Insert
    fun insertAll(vararg todo: NetworkLoggingModel)

    /**
     * Room finds the row to delete by its id primary key; other fields are ignored.
     */
    @Delete
    fun delete(todo: NetworkLoggingModel)

    @Update
    fun updateTodo(vararg todo: NetworkLoggingModel)

    @Query("DELETE FROM network_logs")
    fun clearDataBase()
}
