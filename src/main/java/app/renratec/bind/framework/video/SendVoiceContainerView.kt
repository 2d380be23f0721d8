/*
 * Turns a press-and-hold on an image into a voice recording and reports each stage to an optional
 * SendStatusListener. Pressing asks for permission, prepares the recorder and starts a 300 ms
 * timer. When the timer fires, recording starts, along with a 60 s auto-send timer. Moving the
 * finger picks a state: send, cancel above the view, or slide-down send near its bottom. Releasing
 * acts on that state. A release within 300 ms counts as a click instead. flag holds the gesture
 * state and mRecordStatusFlag holds the recorder state, and both steer later touch events.
 */
package app.renratec.bind.framework.video

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import f5.PermissionHelper

import qc.ToastHelper

import x5.HapticHelper

import y5.AudioRecorder
import y5.EventBusHolder
import y5.SendStatusListener
import y5.VoiceRecordListener

import log.LogManager

import java.io.File

class SendVoiceContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), SendStatusListener, VoiceRecordListener {

    private val mAudioRecorder by lazy { AudioRecorder() }

    /**
     * In milliseconds. After this long of recording, timeoutRunnable sends on its own.
     */
    private val maxDuration = 60000L

    /**
     * In milliseconds, counted from onStart, so it includes the 300 ms hold delay. Shorter
     * recordings are discarded.
     */
    private val minDuration = 700L

    private val center = PointF()

    private var mRecordStatusFlag = -1 // 0 prepared 1 started 2 stopped

    private var recordStartTime = 0L

    /**
     * Gesture state. -1 is pressed, -3 is recording in the middle zone, 1 is slid above the view,
     * 0 is near its bottom, -2 is finished and 2 is permission denied.
     */
    private var flag = -1

    private var touchX = 0F
    private var touchY = 0F

    /**
     * Posted 300 ms after onStart. If the finger is still down, this turns the press into a
     * recording.
     */
    private val clickRunnable = Runnable {
        LogManager.getInstance().debug("clickCallback")
        HapticHelper.vibrate()
        onLongClick()
    }

    private var statusListener: SendStatusListener? = null

    /**
     * Posted when recording starts. It sends after maxDuration unless a release removes it first.
     */
    private val timeoutRunnable = Runnable {
        LogManager.getInstance().debug("timeoutSendRunnable")
        onSend()
    }

    override fun onAttachedToWindow() {
        LogManager.getInstance().debug("onAttachedToWindow")
        super.onAttachedToWindow()
        try {
            EventBusHolder.register(this)
        } catch (t: Throwable) {

        }
    }

    override fun onDetachedFromWindow() {
        LogManager.getInstance().debug("onDetachedFromWindow")
        super.onDetachedFromWindow()
        statusListener = null
        EventBusHolder.unregister(this)
    }

    fun setVoiceSendStatusLis(listener: SendStatusListener) {
        statusListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        center.x = width / 2F
        center.y = height / 2F
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event throws here.
        when (event!!.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The result arrives in a callback. If permission is denied, flag 2 makes the
                // following MOVE and UP events ignored.
                PermissionHelper.requestPermission(context as Activity) {
                    if (it) {
                        onStart()
                    } else {
                        recordStartTime = System.currentTimeMillis()
                        flag = 2
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
                val diff = System.currentTimeMillis() - recordStartTime
                LogManager.getInstance().info("OnTouchListener:$touchY height:$height diff:$diff flag:$flag")
                // Moves within 300 ms of the press, or after a denial, are ignored.
                if (diff < 300 || flag == 2) {
                    return true
                }
                // With a height of 200, y = -5 gives 1 (cancel zone), y = 190 gives 0 because 190
                // > 180, and y = 100 gives -3.
                if (touchY < 0) {
                    onStatusChange(1)
                } else if (touchY > height * 0.9) {
                    onStatusChange(0)
                } else {
                    onStatusChange(-3)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                removeCallbacks(clickRunnable)
                removeCallbacks(timeoutRunnable)
                LogManager.getInstance().info("OnTouchListener up ->RecordStatusFlag:$mRecordStatusFlag flag:$flag")
                // mRecordStatusFlag 2 means the recorder was already stopped, for example by the
                // timeout send, so the release does nothing.
                if (mRecordStatusFlag == 2 || flag == 2) {
                    // 提前停止录音 跳出
                    return true
                }
                // A release within 300 ms is a tap. Here clickRunnable has just been removed, so
                // recording never started.
                if (System.currentTimeMillis() - recordStartTime < 300) {
                    onClick()
                    return true
                }
                // Flags -2 and 2 match no branch, so the release has no effect.
                when (flag) {
                    -3 -> {
                        onSend()
                    }

                    -1 -> {
                        onFinish()
                    }

                    1 -> {
                        onSlideUp()
                    }

                    0 -> {
                        onSlideDown()
                    }
                }
            }
        }
        return true
    }

    override fun onStatusChange(k: Int) {
        // Repeated MOVE events in the same zone reach the listener only once.
        val changed = flag != k
        LogManager.getInstance().info("onStatusChange:$k changed:$changed")
        if (changed) {
            flag = k
            statusListener?.onStatusChange(k)
        }
    }


    override fun onStart() {
        LogManager.getInstance().info("onStart")
        recordStartTime = System.currentTimeMillis()
        flag = -1
        statusListener?.onStart()
        postDelayed(clickRunnable, 300)
        prepareVoiceRecord()
    }

    override fun onFinish() {
        // -2 matches no branch in the release handling, so a finished gesture cannot trigger a
        // second send or cancel.
        flag = -2
        LogManager.getInstance().info("onFinish")
        statusListener?.onFinish()
    }

    override fun onCancel() {
        LogManager.getInstance().info("onCancel")
        super.onCancel()
        // The recording is stopped before its file is deleted and the listener is told.
        stopVoiceRecord()
        deleteOldFile()
        statusListener?.onCancel()
        onFinish()
    }

    override fun onSlideUp() {
        LogManager.getInstance().info("onSlideUp")
        statusListener?.onSlideUp()
        onCancel()
    }

    override fun onSlideDown() {
        LogManager.getInstance().info("onSlideDown")
        statusListener?.onSlideDown()
        onSend()
    }

    override fun onSend(uri: Uri?, i: Int) {
        LogManager.getInstance().info("onSend")
        super.onSend(uri, i)
        stopVoiceRecord()
        // The recorder is stopped first, so the file is complete before its length is checked or
        // its path is sent.
        val duration = System.currentTimeMillis() - recordStartTime
        // 结束录音时间
        if (duration < minDuration) {
            ToastHelper.show("录音时间太短")
            deleteOldFile()
            onFinish()
            return
        }
        val path = getFilePath()
        val ru = Uri.fromFile(File(path))
        LogManager.getInstance().info("onSend->path$path ru:$ru")
        // Whole seconds, rounded up and capped at 60. For example, 2300 ms becomes 3, and 60010 ms
        // becomes 61, which is capped to 60.
        val sc = kotlin.math.ceil((System.currentTimeMillis() - recordStartTime) / 1000F).toInt()
        statusListener?.onSend(ru, minOf(60, sc))
        onFinish()
    }

    override fun onLongClick() {
        LogManager.getInstance().info("onLongClick")
        onStatusChange(-3)
        statusListener?.onLongClick()
        startVoiceRecord()
        // Removed on release. If it fires first, onSend stops the recorder, and the later release
        // returns early.
        postDelayed(timeoutRunnable, maxDuration)
    }

    override fun onClick() {
        LogManager.getInstance().info("onClick")
        super.onClick()
        statusListener?.onClick()
        onFinish()
    }

    override fun getAmplitude(): Double {
        return mAudioRecorder.getAmplitude()
    }

    override fun getFilePath(): String {
        return mAudioRecorder.getFilePath()
    }

    override fun deleteOldFile() {
        LogManager.getInstance().info("deleteOldFile")
        super.deleteOldFile()
        mAudioRecorder.deleteFile()
    }

    override fun prepareVoiceRecord() {
        LogManager.getInstance().info("prepareVoiceRecord")
        super.prepareVoiceRecord()
        mRecordStatusFlag = 0
        mAudioRecorder.prepare()
    }

    override fun startVoiceRecord() {
        LogManager.getInstance().info("onVoiceRecordStart")
        super.startVoiceRecord()
        mRecordStatusFlag = 1
        mAudioRecorder.start()
    }

    override fun stopVoiceRecord() {
        LogManager.getInstance().info("onVoiceRecordStop")
        super.stopVoiceRecord()
        mRecordStatusFlag = 2
        mAudioRecorder.stop()
    }
}
