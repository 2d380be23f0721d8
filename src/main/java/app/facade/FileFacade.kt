package app.facade

import app.audio.RecordHelper
import files.FileContent
import files.FileList

/**
 * 文件门面 - 统一管理文件操作
 * The voice recording files, through RecordHelper: loadFile starts recording into the path, listFiles
 * stops and gives the result, discardRecording discards the recording.
 */
object FileFacade {

    private val delegate = RecordHelper

    /**
     * Returns null when the helper returns no content for the path.
     */
    suspend fun loadFile(filePath: String): FileContent? {
        return delegate.start(filePath)
    }

    suspend fun listFiles(): FileList {
        return delegate.stop()
    }

    /**
     * Synchronous, unlike the suspend load and list calls.
     */
    fun discardRecording() {
        delegate.discard()
    }
}
