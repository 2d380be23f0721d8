/*
 * Records microphone audio into m4a files under an app-specific external directory and publishes
 * recording state, live amplitude and elapsed time as read-only StateFlows. Calls must run in
 * order: prepareRecording builds and prepares a MediaRecorder and moves to PREPARING,
 * startRecording (only from PREPARING) starts it and launches an AmplitudePoller thread, and
 * stopRecording (only from RECORDING) finalizes the file, reads its length through MediaPlayer and
 * returns a RecordResult. cancelRecording instead deletes the file, and resetRecorder is the
 * shared cleanup used before a new prepare and after a failed stop.
 */
package app.renratec.bind.singleton

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import time.Clock
import voice.RecordResult
import voice.RecordState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tracking.LogUtils
import logging.AppLog
import java.io.File
import java.util.UUID

class VoiceRecorderService(val context: Context) {

    /**
     * Resolved on first access, which is inside the try in prepareRecording, so a null directory
     * from getExternalFilesDir becomes a NullPointerException there and ends in the ERROR state.
     */
    val recordDir by lazy {
        context.getExternalFilesDir("VoiceRecord")!!.absolutePath
    }

    private var recorder: MediaRecorder? = null

    /**
     * Holds only the base name without extension; prepare, stop and cancel each append ".m4a" to
     * rebuild the same path, so this must not change between prepare and stop or cancel.
     */
    private var recordFileName: String? = null

    // 录音状态
    private val recordState = MutableStateFlow(RecordState.IDLE)
    val recordStateFlow: StateFlow<RecordState> = recordState.asStateFlow()

    // 实时振幅（0~32767）
    private val amplitude = MutableStateFlow(0.0)
    val amplitudeFlow: StateFlow<Double> = amplitude.asStateFlow()

    // 实时录音时长（毫秒）
    private val durationMs = MutableStateFlow(0L)
    /**
     * Written every poll while recording and overwritten with the final wall-clock length in
     * stopRecording; resetRecorder and startRecording set it back to 0.
     */
    val durationFlow: StateFlow<Long> = durationMs.asStateFlow()

    // 记录录音开始时间
    private var startTimeMs = 0L

    /**
     * 准备录音：初始化MediaRecorder（不开始录音）
     * @return 是否初始化成功
     */
    fun prepareRecording(): Boolean {
        AppLog.logger().info("VoiceRecorderService: 准备录音 当前状态=${recordState.value}")

        // 非空闲状态时先重置录音器
        if (recordState.value != RecordState.IDLE) {
            // Releases any recorder left from an earlier session before a new one replaces the
            // field; resetRecorder leaves the state IDLE, which is then overwritten with
            // PREPARING.
            resetRecorder()
        }

        recordState.value = RecordState.PREPARING

        try {
            // 创建录音目录
            val file = File(recordDir)
            if (!file.exists()) {
                file.mkdirs()
            }

            // 生成录音文件名
            recordFileName = "voice_${UUID.randomUUID()}"
            // For example recordDir/voice_<random UUID>.m4a, so each prepare writes a new file
            // instead of overwriting an earlier one.
            val path = "$recordDir/$recordFileName.m4a"

            AppLog.logger().info("VoiceRecorderService: 录音文件路径 $path")

            // 初始化 MediaRecorder
            recorder = MediaRecorder().apply {
                // MediaRecorder requires this order: source, then output format, then encoder and
                // its parameters, then output file, and prepare last; setting them out of order
                // throws IllegalStateException.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(128000)  // 128kbps
                setAudioSamplingRate(44100)      // 44.1kHz
                setOutputFile(path)
                prepare()  // ✅ 初始化但不开始录音
            }

            AppLog.logger().info("VoiceRecorderService: 准备完成")
            return true
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 准备录音失败 $e")
            // Leaving ERROR means the next prepareRecording sees a non-IDLE state and runs
            // resetRecorder first.
            recordState.value = RecordState.ERROR
            return false
        }
    }

    /**
     * 开始录音：调用 recorder.start()
     * 只能在 PREPARING 状态调用
     * @return 是否开始成功
     */
    fun startRecording(): Boolean {
        AppLog.logger().info("VoiceRecorderService: 开始录音 当前状态=${recordState.value}")

        // 只能从 PREPARING 状态调用
        if (recordState.value != RecordState.PREPARING) {
            AppLog.logger().error("VoiceRecorderService: 无法开始录音，当前状态不是PREPARING")
            return false
        }

        return try {

            // ✅ 开始录音
            recorder?.start()

            // 记录开始时间
            startTimeMs = Clock.nowMs()

            // The state is set before the poller starts so the poller's first pass already sees
            // RECORDING and begins reporting.
            recordState.value = RecordState.RECORDING
            durationMs.value = 0L

            // ✅ 启动振幅轮询
            amplitudePoller = AmplitudePoller().apply { start() }

            AppLog.logger().info("VoiceRecorderService: 录音开始成功")
            LogUtils.logEvent("麦克风","读取")
            true
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 开始录音失败 $e")
            recordState.value = RecordState.ERROR
            false
        }
    }

    /**
     * 取消录音：在PREPARING或RECORDING阶段调用
     * 停止录音器、删除录音文件、清理资源，将状态置为IDLE
     * @return 无返回值
     */
    fun cancelRecording() {
        AppLog.logger().info("VoiceRecorderService: 取消录音 当前状态=${recordState.value}")

        // IDLE, COMPLETED and ERROR are rejected here, so cancelling does nothing unless a prepare
        // or start has happened.
        if (recordState.value != RecordState.RECORDING && recordState.value != RecordState.PREPARING) {
            AppLog.logger().error("VoiceRecorderService: 无法取消录音，当前状态不是RECORDING或PREPARING")
            return
        }

        try {
            // 停止振幅轮询
            amplitudePoller?.stop()
            amplitudePoller = null

            // 停止录音（允许失败）
            try {
                // In PREPARING the recorder was never started, so stop throws; the inner finally
                // still releases it and the outer catch absorbs the exception so file deletion
                // continues.
                recorder?.apply {
                    try {
                        stop()
                    } finally {
                        release()
                    }
                }
            } catch (e: Exception) {
                AppLog.logger().error("VoiceRecorderService: 停止录音器失败，可能尚未开始录音 $e")
            }
            recorder = null

            // 删除录音文件
            val path = "$recordDir/$recordFileName.m4a"
            val file = File(path)
            // The file may not exist yet when cancel comes straight after prepare, in which case
            // nothing is deleted.
            if (file.exists()) {
                val isDelete : Boolean = file.delete()
                AppLog.logger().info("VoiceRecorderService: 删除录音文件 $isDelete")
            }
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 取消录音失败 $e")
        } finally {
            // Runs even when cleanup throws, so a cancel always ends in IDLE.
            recordState.value = RecordState.IDLE
        }
    }

    fun stopRecording(): RecordResult? {
        AppLog.logger().info("VoiceRecorderService: 停止录音 当前状态=${recordState.value} 当前时长=${durationMs.value}ms")

        // 只能从 RECORDING 状态调用
        if (recordState.value != RecordState.RECORDING) {
            AppLog.logger().error("VoiceRecorderService: 无法停止录音，当前状态不是RECORDING")
            return null
        }

        return try {
            // 停止振幅轮询
            amplitudePoller?.stop()
            amplitudePoller = null

            // 计算最终时长
            val finalDuration = Clock.nowMs() - startTimeMs
            // Wall-clock length published for listeners; the length in the returned result comes
            // from the file instead.
            durationMs.value = finalDuration

            AppLog.logger().info("VoiceRecorderService: 最终录音时长 ${finalDuration}ms")

            // 停止录音
            try {
                recorder?.stop()
            } finally {
                // Release runs even if stop throws (for example when almost nothing was recorded),
                // and that exception then reaches the outer catch.
                recorder?.release()
                recorder = null
            }

            LogUtils.logEvent("麦克风","关闭")

            val path = "$recordDir/$recordFileName.m4a"
            AppLog.logger().info("VoiceRecorderService: 录音文件 $path")

            // 获取音频时长
            val audioDuration = getAudioDuration(path)
            // Truncates toward zero, e.g. 2999 ms gives 2 s; a missing or unreadable file gives 0
            // ms and 0 s.
            val durationSeconds = (audioDuration / 1000.0).toInt()

            AppLog.logger().info("VoiceRecorderService: 文件解析时长 ${audioDuration}ms ${durationSeconds}s")

            // COMPLETED is replaced by IDLE a few lines later, and because StateFlow keeps only
            // the latest value a collector may never observe COMPLETED.
            recordState.value = RecordState.COMPLETED

            val result = RecordResult(
                filePath = path,
                durationMs = audioDuration,
                durationSeconds = durationSeconds
            )

            AppLog.logger().info("VoiceRecorderService: 录音结果 $result")

            recordState.value = RecordState.IDLE
            result
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 停止录音失败 $e")
            // The resetRecorder call that follows sets the state to IDLE, so a failed stop ends in
            // IDLE, not ERROR.
            recordState.value = RecordState.ERROR
            resetRecorder()
            null
        }
    }

    /**
     * 重置录音器（供外部调用或异常恢复）
     */
    fun resetRecorder() {
        AppLog.logger().info("VoiceRecorderService: 重置录音器")

        amplitudePoller?.stop()
        amplitudePoller = null

        try {
            recorder?.apply {
                try {
                    stop()
                } finally {
                    release()
                }
            }
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 重置录音器时出错: ${e.message}")
        } finally {
            recorder = null
        }

        // Clears both flows so the UI shows zero until the next recording starts.
        amplitude.value = 0.0
        durationMs.value = 0L
        recordState.value = RecordState.IDLE
    }

    /**
     * 获取当前振幅
     */
    fun currentAmplitude(): Double {
        // maxAmplitude returns the peak since the previous call, so with polling every 100 ms each
        // value is the peak of roughly the last interval.
        return if (recordState.value == RecordState.RECORDING) {
            try {
                recorder?.maxAmplitude?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
    }

    /**
     * 获取音频文件时长
     */
    fun getAudioDuration(filePath: String): Int {
        File(filePath).exists().let {
            if (!it) {
                AppLog.logger().error("VoiceRecorderService: 文件不存在，无法获取时长 $filePath")
                return 0
            }
        }

        return try {
            // prepare here runs synchronously on the calling thread, and the duration is read in
            // milliseconds before the player is released.
            MediaPlayer().apply {
                setDataSource(filePath)
                prepare()
            }.let {
                val duration = it.duration
                it.release()
                AppLog.logger().info("VoiceRecorderService: 获取录音时长 ${duration}ms")
                duration
            }
        } catch (e: Exception) {
            AppLog.logger().error("VoiceRecorderService: 获取录音时长失败 $e")
            0
        }
    }

    /**
     * Background loop that, while the outer state is RECORDING, copies the current amplitude and
     * the elapsed time since startTimeMs into the outer flows every intervalMs.
     */
    inner class AmplitudePoller {

        private var running = false
        private val intervalMs = 100L   // 轮询间隔，可调

        fun start() {
            running = true
            Thread {
                // Clearing running only ends the loop on its next check, so the thread can run one
                // more pass up to 100 ms after stop.
                while (running) {
                    if (recordState.value == RecordState.RECORDING) {
                        amplitude.value = currentAmplitude()
                        durationMs.value = Clock.nowMs() - startTimeMs
                    }
                    Thread.sleep(intervalMs)
                }
            }.start()
        }

        fun stop() {
            running = false
        }
    }
    /**
     * Set by startRecording and cleared by stopRecording, cancelRecording and resetRecorder, each
     * of which stops it first.
     */
    private var amplitudePoller: AmplitudePoller? = null
}
