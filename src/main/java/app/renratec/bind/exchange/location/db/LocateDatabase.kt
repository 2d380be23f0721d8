/*
 * Room database that hands out one DAO per sensor or record type and can purge old rows across
 * eight tables at once. deleteRecordsBefore gets the writable SQLite handle from openHelper and
 * runs one DELETE per table inside a single transaction, so the purge either fully commits or is
 * fully rolled back.
 */
package app.renratec.bind.exchange.location.db

import androidx.room.RoomDatabase

import dao.AccelerometerDao
import dao.ActiveLocationDao
import dao.CellDao
import dao.NetworkDao
import dao.PassiveLocationDao
import dao.SqlQueryDao
import dao.StepCountDao
import dao.StepDetectorDao
import dao.WifiDao

import logging.AppLogger

/**
 * Room Database 定义类。
 */
abstract class LocateDatabase : RoomDatabase() {
    abstract fun wifiDao(): WifiDao
    abstract fun cellDao(): CellDao
    abstract fun passiveLocationDao(): PassiveLocationDao
    abstract fun activeLocationDao(): ActiveLocationDao
    abstract fun stepCountDao(): StepCountDao
    abstract fun stepDetectorDao(): StepDetectorDao
    abstract fun accelerometerDao(): AccelerometerDao
    abstract fun sqlQueryDao(): SqlQueryDao
    abstract fun networkDao(): NetworkDao

    /**
     * 删除 [thresholdTime] 之前的所有相关数据
     */
    fun deleteRecordsBefore(thresholdTime: Long) {
        val db = openHelper.writableDatabase
        // Every DELETE below joins this one transaction, so the eight tables are purged together
        // or not at all.
        db.beginTransaction()
        try {
            // Each listed table must have a numeric time column, or its DELETE fails and the whole
            // purge rolls back.
            val tableNames = listOf(
                "t_wifi",
                "t_cell",
                "t_passive_location",
                "t_active_location",
                "t_step_count",
                "t_step_detector",
                "t_accelerometer",
                "t_network"
            )
            for (table in tableNames) {
                // The table name is put into the string because SQL parameters cannot bind
                // identifiers, while the threshold is bound as a parameter. Rows with time exactly
                // equal to thresholdTime are kept.
                val sql = "DELETE FROM $table WHERE time < ?"
                val stmt = db.compileStatement(sql)
                stmt.bindLong(1, thresholdTime)
                stmt.executeUpdateDelete()
            }
            // Without this mark, endTransaction rolls back. A throw in any earlier table skips it,
            // which undoes deletes already run.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the caller returns normally whether or
            // not rows were deleted.
            AppLogger.getInstance().error("数据库", "删除数据时发生错误: ${e.message}")
        } finally {
            db.endTransaction()
        }
    }
}
