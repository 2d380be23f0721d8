package views.main

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.exchange.location.db.LocateDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The location database: Room opens it through LocateDatabase_Impl, and old records are trimmed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocateDatabaseTest {
    @Test
    fun deleteRecordsBeforeTrimsOnlyOlderRows() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocateDatabase::class.java)
            .allowMainThreadQueries().build()
        val sql = db.openHelper.writableDatabase
        for (time in listOf(100L, 200L, 300L)) {
            sql.execSQL("INSERT INTO t_wifi (time, is_success) VALUES (?, 1)", arrayOf<Any>(time))
            sql.execSQL("INSERT INTO t_step_count (time, counter) VALUES (?, ?)", arrayOf<Any>(time, 5))
        }
        db.deleteRecordsBefore(250L)
        for (table in listOf("t_wifi", "t_step_count")) {
            sql.query("SELECT time FROM $table").use { cursor ->
                assertEquals(1, cursor.count)
                cursor.moveToFirst()
                assertEquals(300L, cursor.getLong(0))
            }
        }
        db.close()
    }
}
