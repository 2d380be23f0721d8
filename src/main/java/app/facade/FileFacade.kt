package app.facade

import app.audio.RecordHelper
import files.FileContent
import files.FileList

/**
 * 文件门面 - 统一管理文件操作
 * The voice recording files, through RecordHelper: startRecording starts recording into the path, stopRecording
 * stops and gives the result, discardRecording discards the recording.
 */
object FileFacade {

    private val delegate = RecordHelper

    /**
     * Returns null when the helper returns no content for the path.
     */
    suspend fun startRecording(filePath: String): FileContent? {
        return delegate.start(filePath)
    }

    suspend fun stopRecording(): FileList {
        return delegate.stop()
    }

    /**
     * Synchronous, unlike the suspend start and stop calls.
     */
    fun discardRecording() {
        delegate.discard()
    }
}
