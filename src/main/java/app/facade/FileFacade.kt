package app.facade

import app.audio.RecordHelper
import files.FileContent
import files.FileList

/**
 * 文件门面 - 统一管理文件操作
 */
object FileFacade {

    private val delegate = RecordHelper

    /**
     * Returns null when the helper returns no content for the path.
     */
    suspend fun loadFile(filePath: String): FileContent? {
        return delegate.loadFile(filePath)
    }

    suspend fun listFiles(): FileList {
        return delegate.listFiles()
    }

    /**
     * Synchronous, unlike the suspend load and list calls.
     */
    fun clearFiles() {
        delegate.clearFiles()
    }
}
