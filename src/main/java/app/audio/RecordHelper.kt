/*
 * Records microphone audio to an MPEG-4 file and reports outcomes as result objects instead of
 * throwing. start clears any earlier session, then prepares and starts a MediaRecorder on the IO
 * dispatcher. stop ends recording, measures the file and keeps it only if it lasts at least one
 * second. The recorder, path and phase are shared singleton state that reset returns to idle.
 */
package app.audio

import android.media.MediaPlayer
import android.media.MediaRecorder
import files.FileContent
import files.FileList
import app.bridge2.FileBridge
import app.bridge2.StringBridge
import enums.CallPhase
import enums.StartError
import enums.StopError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

object RecordHelper {
    private var recorder: MediaRecorder? = null
    /**
     * discard and stop act only in PREPARING or RECORDING, so calling stop again after completion
     * returns an invalid-state result.
     */
    private var state: CallPhase = CallPhase.IDLE
    private var filePath: String? = null

    fun discard() {
        if (state == CallPhase.RECORDING || state == CallPhase.PREPARING) {
            try {
                recorder?.stop()
                deleteFile(filePath)
            } catch (e: Throwable) {
            }

            // Runs whether or not stopping threw, so the recorder is released and the phase
            // returns to IDLE.
            reset()
        }
    }

    suspend fun start(filePath: String): FileContent {
        // Releases any recorder left over from an earlier session before a new one is prepared.
        reset()
        state = CallPhase.PREPARING

        if (StringBridge.isBlankText(filePath)) {
            state = CallPhase.ERROR
            return FileContent(isSuccess = false, code = StartError.START_ERROR_FILE_PATH_INVALID)
        }

        try {
            val recorder = withContext(Dispatchers.IO) {
                prepareRecorder(filePath)
            }

            // Stored before start so that, if start throws, reset below can release this recorder.
            this.recorder = recorder
            this.filePath = filePath

            withContext(Dispatchers.IO) {
                recorder.start()
            }
            state = CallPhase.RECORDING
            return FileContent(isSuccess = true, code = null)
        } catch (e: Exception) {
        }

        // Reached when preparing or starting threw, including the IOException for a directory that
        // can't be created. The partial file is removed, and ERROR is set after reset, which would
        // otherwise leave the phase at IDLE.
        reset()
        deleteFile(filePath)
        state = CallPhase.ERROR
        return FileContent(isSuccess = false, code = StartError.START_ERROR_START_FAILED)
    }

    suspend fun stop(): FileList {
        if (state != CallPhase.RECORDING && state != CallPhase.PREPARING) {
            return FileList(isSuccess = false, filePath = "", durationMs = 0, code = StopError.STOP_ERROR_INVALID_STATE)
        }

        val currentRecorder =
            recorder ?: return FileList(isSuccess = false, filePath = "", durationMs = 0, code = StopError.STOP_ERROR_RECORDER_NOT_INITIALIZED)
        val currentFilePath =
            filePath ?: return FileList(isSuccess = false, filePath = "", durationMs = 0, code = StopError.STOP_ERROR_FILE_PATH_INVALID)

        try {
            withContext(Dispatchers.IO) {
                currentRecorder.stop()
            }
        } catch (e: Throwable) {
            reset()
            state = CallPhase.ERROR
            return FileList(isSuccess = false, filePath = "", durationMs = 0, code = StopError.STOP_ERROR_INVALID_STATE)
        }

        // MediaPlayer reports the duration in milliseconds, so 1500 means 1.5 seconds.
        val second = withContext(Dispatchers.IO) {
            // Returns 0 for a missing or unreadable file, which then counts as too short and
            // deletes the file.
            readDuration(currentFilePath)
        }
        // Recordings shorter than one second are discarded
        if (second < 1000) {
            deleteFile(currentFilePath)
            reset()
            state = CallPhase.ERROR
            return FileList(isSuccess = false, filePath = "", durationMs = 0, code = StopError.STOP_ERROR_DURATION_TOO_SHORT)
        }

        // A 1500 ms take reaches here and is returned with durationMs 1500, while an 850 ms take
        // was deleted above.
        reset()
        state = CallPhase.COMPLETED
        return FileList(isSuccess = true, filePath = currentFilePath, durationMs = second, code = null)
    }

    @Suppress("DEPRECATION")
    private fun prepareRecorder(filePath: String): MediaRecorder {
        // A bare file name has no parent, so the directory check is skipped.
        val directoryPath = File(filePath).parentFile?.absolutePath
        if (directoryPath != null && !FileBridge.ensureDirectory(directoryPath)) {
            throw IOException("START_ERROR_FILE_PATH_INVALID")
        }

        // Source, then output format, then encoder settings, with prepare last; this gives stereo
        // AAC at 128 kbps and 44.1 kHz.
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setAudioEncodingBitRate(128000)
        recorder.setAudioSamplingRate(44100)
        recorder.setOutputFile(filePath)
        recorder.setAudioChannels(2)
        recorder.prepare()
        return recorder
    }

    private fun readDuration(filePath: String): Int {
        if (!FileBridge.exists(filePath)) {
            return 0
        }

        var mediaPlayer: MediaPlayer? = null

        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.prepare()
            return (mediaPlayer.duration)
        } catch (exception: Exception) {
            return 0
        } finally {
            // The finally block frees the player on both the success and the failure path.
            mediaPlayer?.release()
        }
    }

    private fun deleteFile(path: String?) {
        if (path != null && FileBridge.exists(path)) {
            FileBridge.deleteIfPresent(path)
        }
    }

    /**
     * Leaves the phase at IDLE, so callers that want ERROR or COMPLETED set it afterwards.
     */
    private fun reset() {
        recorder?.release()
        recorder = null
        filePath = null
        state = CallPhase.IDLE
    }
}
