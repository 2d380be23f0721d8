/*
 * Wraps a voice recorder for a press-to-talk chat button and exposes its state to the UI. It
 * passes on the recorder's state and duration flows and derives an m:ss time string from the
 * duration. It also keeps a separate UI state flow that a collector in init updates from recorder
 * state changes. startRecording resets a recorder that is not IDLE, then prepares and starts it.
 * stopRecording stops the recorder, resets it after COMPLETED or ERROR, and turns the saved file
 * path into a FileProvider content Uri.
 */
package app.renratec.bind.service.impl

import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.singleton.VoiceRecorderService
import recording.RecordingState
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.logger

/**
 * 聊天语音按钮服务实现类
 * 负责处理聊天界面中的语音录制功能
 * @property recorder 语音录制服务
 * @property recordingState 录音状态流
 * @property recordDuration 录音时长流
 * @property formattedTime 格式化时间流
 * @property amplitude 录音音量流
 */
class ChatVoiceButtonServiceImpl(
    private val recorder: VoiceRecorderService
) : ViewModel() {

    /**
     * These flows are the recorder's own StateFlow instances, so they change whenever the recorder
     * changes state.
     */
    val recordingState: StateFlow<RecordingState> = recorder.recordStateFlow
    val recordDuration: StateFlow<Long> = recorder.durationFlow
    private val amplitude: StateFlow<Double> = recorder.amplitudeFlow
    // 格式化时间流 (m:ss)
    private val formattedTime: StateFlow<String> = recordDuration
        .map { millis ->
            val totalSeconds = millis / 1000
            // Integer division truncates. For example, 75500 ms gives 75 seconds, so 1 minute and
            // 15 seconds, shown as "1:15"; 59999 ms still shows "0:59".
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            String.format("%d:%02d", minutes, seconds)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000), // 保持5秒活跃状态
            initialValue = "0:00"
        )

    /**
     * Written only through update, which swaps in a whole new copy. Callers get the read-only
     * uiState view.
     */
    private val uiStateMutable = MutableStateFlow(VoiceUiState())
    val uiState: StateFlow<VoiceUiState> = uiStateMutable.asStateFlow()

    init {
        // 监听录音状态变化
        viewModelScope.launch {
            // Runs for the lifetime of viewModelScope. Leaving through COMPLETED, ERROR or IDLE
            // also clears isCancelMode, so the next recording does not start in cancel mode.
            // PREPARING and other states leave the UI state unchanged.
            recordingState.collect { state ->
                when (state) {
                    RecordingState.RECORDING -> {
                        uiStateMutable.update {
                            it.copy(isHintVisible = true)
                        }
                        logger().d("ChatVoiceViewModel: 修改播放提示状态可见")
                    }

                    RecordingState.COMPLETED, RecordingState.ERROR, RecordingState.IDLE -> {
                        uiStateMutable.update {
                            it.copy(isHintVisible = false, isCancelMode = false)
                        }
                        logger().d("ChatVoiceViewModel: 修改播放状态不可见")
                    }

                    else -> {}
                }
            }
        }
    }

    data class VoiceUiState(
        val isHintVisible: Boolean = false,      // 是否显示提示框
        val isCancelMode: Boolean = false,       // 是否处于取消模式
        val recordDuration: Int = 0              // 录音时长
    )


    /**
     * 开始录音
     */
    fun startRecording(): Boolean {
        logger().d("ChatVoiceViewModel: 开始录音")
        // 确保录音器处于正确状态
        if (recordingState.value != RecordingState.IDLE) {
            logger().d("ChatVoiceViewModel: 当前不是IDLE状态，先重置")
            recorder.resetRecorder()
        }

        // 准备录音
        val success = when (recordingState.value) {
            // The state is read again after the optional reset. If preparing fails, the result is
            // false and startRecording on the recorder is never called.
            RecordingState.IDLE -> {
                val prepared = recorder.prepareRecording()
                logger().d("ChatVoiceViewModel: 准备录音 $prepared")
                if (prepared) {
                    val started = recorder.startRecording()
                    logger().d("ChatVoiceViewModel: 开始录音 $started")
                    started
                } else false
            }

            // Preparation has already happened, so only the start step runs.
            RecordingState.PREPARING -> {
                val started = recorder.startRecording()
                logger().d("ChatVoiceViewModel: 开始录音 $started")
                started
            }

            else -> {
                // Reached when the state is still neither IDLE nor PREPARING after the reset
                // attempt, for example still RECORDING.
                logger().d("ChatVoiceViewModel: 当前状态不允许开始录音: ${recordingState.value}")
                false
            }
        }

        return success
    }

    /**
     * 停止录音并返回文件URI和录音时长
     */
    fun stopRecording(): Pair<Uri, Int>? {
        // A null result makes this method return null, after any reset below has run.
        val result = recorder.stopRecording()
        logger().d("ChatVoiceViewModel: 停止录音，结果: $result")

        // 录音完成后，需要重置状态以便下次录音
        if (recordingState.value == RecordingState.COMPLETED ||
            recordingState.value == RecordingState.ERROR
        ) {
            // The state is checked after stopping, so the reset reacts to how the stop ended.
            logger().d("ChatVoiceViewModel: 录音完成，重置状态")
            recorder.resetRecorder()
        }

        return if (result != null) {
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured roots. Any exception is logged and turned into null.
            try {
                // 创建File对象
                val voiceFile = File(result.filePath)

                // 使用FileProvider获取Uri
                val contentUri = FileProvider.getUriForFile(
                    recorder.context, // 需要提供Context
                    "app.renratec.bind.file_provider",
                    voiceFile
                )

                logger().d("ChatVoiceViewModel: 创建内容Uri成功: $contentUri")
                // Returns straight out of the function with the content Uri and the duration
                // reported by the recorder.
                return Pair(contentUri, result.duration)
            } catch (e: Exception) {
                logger().e("ChatVoiceViewModel: 创建内容Uri失败: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    /**
     * 取消录音
     */
    fun cancelRecording() {
        logger().d("ChatVoiceViewModel: 取消录音")
        // isCancelMode is not cleared here. The init collector clears it once the recorder reports
        // COMPLETED, ERROR or IDLE.
        recorder.cancelRecording()
        // 修改播放状态
        uiStateMutable.update {
            it.copy(isHintVisible = false)
        }
    }


    /**
     * Only flips the UI flag and never touches the recorder. The caller still decides whether to
     * cancel or stop.
     */
    fun showCancelMode() {
        uiStateMutable.update {
            it.copy(isCancelMode = true)
        }
        logger().d("ChatVoiceViewModel: 修改上滑取消发送可见")
    }

    fun hideCancelMode() {
        uiStateMutable.update {
            it.copy(isCancelMode = false)
        }
        logger().d("ChatVoiceViewModel: 修改上滑取消发送不可见")

    }


    override fun onCleared() {
        super.onCleared()
        // The recorder is supplied from outside this ViewModel, so it is reset here instead of
        // being left in whatever state it was in.
        recorder.resetRecorder()
    }
}
