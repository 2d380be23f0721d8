package part_e2

import android.app.Application
import app.facade.FileFacade
import enums.StartError
import enums.StopError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat's voice recording, as the chat view model drives it through FileFacade. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRecordingTest {

    @Test
    fun aBlankPathDoesNotStartAndAStopWithoutRecordingKeepsNoFile() = runBlocking {
        val started = FileFacade.loadFile(" ")
        assertFalse(started!!.isSuccess)
        assertEquals(StartError.START_ERROR_FILE_PATH_INVALID, started.code)

        val stopped = FileFacade.listFiles()
        assertFalse(stopped.isSuccess)
        assertEquals("", stopped.filePath)
        assertEquals(StopError.STOP_ERROR_INVALID_STATE, stopped.code)
    }
}
