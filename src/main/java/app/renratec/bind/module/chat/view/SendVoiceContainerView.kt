package app.renratec.bind.module.chat.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import log.LogManager
import java.io.File
import kotlin.math.ceil
import kotlin.math.min
import l8.AudioRecorder
import l8.VoiceRecordHandler
import l8.VoiceRecordManager
import l8.VoiceSendStatusListener
import ld.ToastUtils
import s5.AudioPermission
import s6.PressFeedback

class SendVoiceContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), VoiceSendStatusListener, VoiceRecordHandler {
    /**
     * 最长录制时间，单位毫秒
     */
    private val timeoutMs = 60 * 1000L

    /**
     * 录制最短时间 700ms
     */
    private val minRecordMs = 700L

    /**
     * 录音回调
     */
    private var sendStatusListener: VoiceSendStatusListener? = null

    /**
     * 中心点
     */
    private val centerPoint = PointF()
    private var touchX = 0f
    /**
     * Voice-record button handling a press-and-hold gesture: a touch with audio permission starts
     * the timing, prepares AudioRecorder and, after 300 ms, starts recording. A 60 s timeout sends
     * automatically. Moving above the view marks a cancel and moving into its bottom tenth marks a
     * send, as tracked in flag. Releasing acts on flag, on mRecordStatusFlag and on how long the
     * press lasted. Each step is also forwarded to sendStatusListener, and the view registers
     * itself with VoiceRecordManager while attached.
     */
    private var touchY = 0f


    private val mAudioRecorder: AudioRecorder by lazy { AudioRecorder() }

    /**
     * 手势状态：-1 按下，-3 录音中，0 下滑，1 上滑，-2 结束，2 未获得权限
     */
    private var flag = -1

    /**
     * 开始录音的时间
     */
    private var recordStartTime = 0L

    /**
     * 录音状态：0 准备，1 录音中，2 已停止
     */
    private var mRecordStatusFlag = -1

    override fun getAmplitude(): Double {
        return mAudioRecorder.amplitude()
    }
    /**
     * Runs 300 ms after a permitted press unless the finger lifts first. It is what turns a press
     * into a recording.
     */
    private val clickCallback = Runnable {
        LogManager.get().debug("clickCallback")
        PressFeedback.trigger()
        onLongClick()
    }
    /**
     * Sends automatically once timeoutMs passes after recording starts. onSend stops the recorder,
     * which makes the later release a no-op.
     */
    private val timeoutSendRunnable = Runnable {
        LogManager.get().debug("timeoutSendRunnable")
        onSend()
    }

    override fun getFilePath(): String {
        return mAudioRecorder.mFileName
    }

    override fun onClick() {
        LogManager.get().info("onClick")
        super.onClick()
        sendStatusListener?.onClick()
        onFinish()
    }

    /**
     * The path and duration arguments are not used: the file comes from the recorder and the
     * duration from recordStartTime, which is set at press time. This duration therefore includes
     * the 300 ms before recording begins.
     */
    override fun onSend(path: Uri?, duration: Int) {
        LogManager.get().info("onSend")
        super.onSend(path, duration)
        stopVoiceRecord()
        // Presses shorter than minRecordMs discard the recording. Because releases under 300 ms go
        // to onClick, this branch sees roughly 300–700 ms presses.
        if (System.currentTimeMillis() - recordStartTime < minRecordMs) {
            ToastUtils.show("录音时间太短")
            deleteOldFile()
            onFinish()
            return
        }
        val path = getFilePath()
        val uri = Uri.fromFile(File(path))
        LogManager.get().info("onSend->path" + path + "" + uri)
        // Whole seconds, rounded up: 2300 ms gives ceil(2.3) = 3. The cap keeps a 61000 ms press,
        // which rounds to 61, reported as 60.
        val realTime =
            ceil(((System.currentTimeMillis() - recordStartTime).toFloat() / 1000).toDouble())
                .toFloat().toInt()
        sendStatusListener?.onSend(
            uri,
            min(60, realTime)
        )
        onFinish()
    }

    /**
     * Only real changes are stored and forwarded, so the stream of ACTION_MOVE events notifies the
     * listener once per zone change.
     */
    override fun onStatusChange(flag: Int) {
        val changed: Boolean = this.flag != flag
        LogManager.get().info(
            "onStatusChange:" + flag + " changed:" + changed
        )
        if (changed) {
            this.flag = flag
            sendStatusListener?.onStatusChange(flag)
        }
    }

    override fun onSlideDown() {
        LogManager.get().info("onSlideDown")
        sendStatusListener?.onSlideDown()
        onSend()
    }


    override fun onSlideUp() {
        LogManager.get().info("")
        sendStatusListener?.onSlideUp()
        onCancel()
    }

    override fun onLongClick() {
        LogManager.get().info("onLongClick")
        // Sets the in-zone state before recording starts, so a release with no movement still ends
        // in onSend.
        onStatusChange(-3)

        sendStatusListener?.onLongClick()
        startVoiceRecord()
        this.postDelayed(timeoutSendRunnable, timeoutMs)
    }

    override fun deleteOldFile() {
        LogManager.get().info("deleteOldFile")
        super.deleteOldFile()
        mAudioRecorder.delete()
    }

    override fun startVoiceRecord() {
        LogManager.get().info("onVoiceRecordStart")

        super.startVoiceRecord()
        mRecordStatusFlag = 1
        mAudioRecorder.start()
    }

    override fun stopVoiceRecord() {
        LogManager.get().info("onVoiceRecordStop")
        super.stopVoiceRecord()
        mRecordStatusFlag = 2
        mAudioRecorder.stop()
    }

    override fun prepareVoiceRecord() {
        LogManager.get().info("prepareVoiceRecord")
        super.prepareVoiceRecord()
        mRecordStatusFlag = 0
        mAudioRecorder.prepare()
    }

    override fun onAttachedToWindow() {
        LogManager.get().debug("onAttachedToWindow")
        super.onAttachedToWindow()
        // runCatching swallows any exception thrown by register, so attaching never fails because
        // of it.
        runCatching {
            VoiceRecordManager.register(this)
        }
    }


    /**
     * Cancelling stops the recorder first so that the file is closed before it is deleted. The
     * listener then hears onCancel before onFinish.
     */
    override fun onCancel() {
        LogManager.get().info("onCancel")
        super.onCancel()
        stopVoiceRecord()
        deleteOldFile()
        sendStatusListener?.onCancel()
        onFinish()
    }

    /**
     * Dropping the listener here means callbacks arriving after detach reach no listener.
     */
    override fun onDetachedFromWindow() {
        LogManager.get().debug("onDetachedFromWindow")
        super.onDetachedFromWindow()

        sendStatusListener = null
        VoiceRecordManager.unregister(this)
    }

    override fun onFinish() {
        flag = -2
        LogManager.get().info("onFinish")

        sendStatusListener?.onFinish()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerPoint.x = width / 2f
        centerPoint.y = height / 2f
    }

    /**
     * recordStartTime is set at press time and drives the 300 ms thresholds and the sent duration.
     * Preparing the recorder now gives it the 300 ms before clickCallback starts it.
     */
    override fun onStart() {
        LogManager.get().info("onStart")
        recordStartTime = System.currentTimeMillis()
        flag = -1
        sendStatusListener?.onStart()
        this.postDelayed(
            clickCallback,
            300
        )
        prepareVoiceRecord()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The event must be non-null. Returning true for every event keeps this view receiving the
        // MOVE and UP events of the gesture.
        when (event!!.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The context must be an Activity for the permission request. A denial records the
                // time and sets flag 2, which makes later MOVE and UP events do nothing.
                AudioPermission.request(this.context as Activity) {
                    if(it)
                        onStart()
                    else {
                        recordStartTime = System.currentTimeMillis()
                        flag = 2
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
                val diff = System.currentTimeMillis() - recordStartTime
                LogManager.get().info(
                    "OnTouchListener:" + touchY + " height:" + height + " diff:" + diff + " flag:" + flag
                )
                // Zones are ignored during the first 300 ms and after a denial. Otherwise, with
                // height 200 for example, y < 0 gives 1 (cancel), y > 180 gives 0 (send), and
                // anything between gives -3.
                if (diff < 300 || flag == 2) {
                } else if (touchY < 0) {
                    onStatusChange(1)
                } else if (touchY > height * 0.9) {
                    onStatusChange(0)
                } else {
                    onStatusChange(-3)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                // Both pending runnables are removed so that a quick tap never starts recording
                // and an ended gesture is never auto-sent.
                removeCallbacks(clickCallback)
                removeCallbacks(timeoutSendRunnable)
                LogManager.get().info("OnTouchListener up ->RecordStatusFlag:" + mRecordStatusFlag + " flag:" + flag)
                // Status 2 means the recorder was already stopped, for example by the timeout
                // send, and flag 2 means permission was denied; either way nothing remains to
                // finish.
                if (mRecordStatusFlag == 2 || flag == 2) {
                } else if (System.currentTimeMillis() - recordStartTime < 300) {
                    onClick()
                } else {
                    // A flag of -2, already set by onFinish, matches no branch and is ignored.
                    when (flag) {
                        -1 -> onFinish()
                        1 -> onSlideUp()
                        0 -> onSlideDown()
                        -3 -> onSend()
                    }
                }
            }

        }
        return true
    }

    fun setVoiceSendStatusLis(listener: VoiceSendStatusListener) {
        sendStatusListener = listener
    }

}
