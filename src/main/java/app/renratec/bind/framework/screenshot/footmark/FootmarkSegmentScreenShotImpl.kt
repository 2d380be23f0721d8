/*
 * Makes a map thumbnail for a location-notify chat message. It parses the message content, fetches
 * the segment detail and gives it to the thumb uploader on the main thread. After one second it
 * takes an AMap screenshot, writes it to the cache directory and sends a copy of the message that
 * points at the image. The running flag allows one task at a time, and reportResult clears it.
 * After a success, the next pending message from FootmarkTaskManager is started. The shared fields
 * currentMsg, crtLocationInfo and startTimeMillis are written by produceThumb and read later from
 * IO coroutines and the screenshot callback.
 */
package app.renratec.bind.framework.screenshot.footmark

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.DefaultLifecycleObserver
import app.renratec.bind.module.chat.bean.LocationNotifyMsgBeanV2
import app.renratec.bind.module.chat.database.ChatMessage
import com.amap.api.maps.AMap
import storage.AppStorage
import thumbnail.FootmarkTaskManager
import thumbnail.FootmarkThumbUploader
import repository.FootmarkRepository
import fileio.FileDeleter
import timing.ConfigHolder
import timing.DurationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fileutil.DirectoryUtils
import messaging.MessageSender
import logging.AppLogger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class FootmarkSegmentScreenShotImpl(
    context: Context,
    private val scope: CoroutineScope,
    private val map: AMap
) : DefaultLifecycleObserver {

    private val thumbUploader = FootmarkThumbUploader(context, map)
    /**
     * True from produceThumb until reportResult. While it is true, produceThumb returns without
     * doing anything, so a message arriving then is not queued here.
     */
    private val running = AtomicBoolean(false)
    /**
     * Set before the coroutine launches and read again in publishFootmark. A second task reuses
     * it, so only one task may be in flight.
     */
    private lateinit var currentMsg: ChatMessage
    private lateinit var crtLocationInfo: LocationNotifyMsgBeanV2
    private var startTimeMillis: Long = 0

    private fun createScreenShotFile(): File? {
        val dir = File(AppStorage.cacheDir(), "footmark-screenshot")
        if (!DirectoryUtils.ensureDir(dir)) {
            return null
        }
        // With fpId 42 and a current time of 1000, the result is screenShot-42-1000.jpg.
        val filename = "screenShot-${crtLocationInfo.fpId}-${ConfigHolder.currentTimeMillis()}.jpg"
        return File(dir, filename)
    }

    private fun requestMapScreenShot() {
        map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                // A null bitmap ends the task as a failure, and the AMap status code is logged.
                if (bitmap == null) {
                    reportResult(false, "获取高德截图失败 status $status")
                    return
                }
                saveBitmapToFile(bitmap)
            }

            override fun onMapScreenShot(bitmap: Bitmap) {
                // 截图结果由带 status 的回调处理
            }
        })
    }

    fun isRunning(): Boolean {
        return running.get()
    }

    fun produceThumb(msg: ChatMessage) {
        AppLogger.log("轨迹截图", "准备执行截图任务 lock --> ${running.get()}")
        if (running.get()) {
            return
        }
        // The start time is recorded before running is set, so the logged duration covers parsing,
        // fetching, the delay and the save.
        startTimeMillis = ConfigHolder.currentTimeMillis()
        running.set(true)
        currentMsg = msg
        scope.launch(Dispatchers.IO) {
            val info = LocationNotifyMsgBeanV2.fromJson(currentMsg.content)
            if (info == null) {
                reportResult(false, "解析json 失败")
                return@launch
            }
            crtLocationInfo = info
            AppLogger.log("轨迹截图", "执行截图任务 ID --> ${crtLocationInfo.fpId}")
            // isCardMessage is passed both to the segment fetch and to the uploader as
            // isDeleteMsg.
            val isDeleteMsg = msg.isCardMessage
            val detail = FootmarkRepository.fetchSegmentData(info.fpId.toString(), isDeleteMsg)
            if (detail != null) {
                withContext(Dispatchers.Main) {
                    thumbUploader.upload(detail, isDeleteMsg)
                    // This runs on the main dispatcher, so the screenshot is requested on the main
                    // thread 1000 ms after the upload call returns.
                    delay(1000)
                    requestMapScreenShot()
                }
            } else {
                reportResult(false, "请求轨迹详情失败")
            }
        }
    }

    private fun reportResult(isSuccess: Boolean, msg: String = "", file: File? = null) {
        val endTime = ConfigHolder.currentTimeMillis()
        val durationSec = DurationUtils.toSeconds(endTime - startTimeMillis)
        // Running is cleared before tryProduceThumb runs, otherwise its isRunning check would
        // block the next task.
        running.set(false)
        if (!isSuccess) {
            // If JSON parsing failed, crtLocationInfo may not have been set yet, so fpId is read
            // only when the lateinit property is initialized.
            val fpId = if (::crtLocationInfo.isInitialized) crtLocationInfo.fpId.toString() else ""
            AppLogger.log("轨迹截图", "截图失败 msg : $msg : $fpId 耗时 --> ${durationSec}秒")
            if (file != null) {
                FileDeleter.delete(file)
            }
            return
        }
        // Only a success starts the next pending task. On failure nothing new starts until
        // produceThumb is called again.
        tryProduceThumb()
        AppLogger.log("轨迹截图", "截图成功 id ${crtLocationInfo.fpId} 剩余截图任务数量 ${FootmarkTaskManager.remainingCount()}")
    }

    private fun saveBitmapToFile(bitmap: Bitmap) {
        scope.launch(Dispatchers.IO) {
            // When the directory cannot be created the task ends as a failure through
            // reportResult, so running is cleared.
            val file = createScreenShotFile() ?: run {
                reportResult(false, "创建截图目录失败")
                return@launch
            }
            // 将位图转换为文件
            var isCompress = false
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // For the lossless PNG format, Bitmap.compress ignores the quality argument of
                // 100.
                isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                try {
                    fos.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (isCompress) {
                    publishFootmark(file.absolutePath)
                } else {
                    reportResult(false, "压缩图片失败")
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                reportResult(false, "保存截图失败 ${e.message}")
            }
        }
    }

    private fun tryProduceThumb() {
        if (isRunning()) return
        // A null result means nothing is queued, and the chain of tasks stops.
        val pending = FootmarkTaskManager.pending() ?: return
        produceThumb(pending)
    }

    private fun publishFootmark(filepath: String) {
        // A copy is sent with the rewritten content, while the original currentMsg is the one
        // passed to complete.
        val orgUrl = currentMsg.copy()
        val message = crtLocationInfo
        // This changes crtLocationInfo in place before it is serialized into the copy's content.
        message.positionName.snapshot.localPath = filepath
        message.isDownloaded = true
        orgUrl.content = LocationNotifyMsgBeanV2.toJson(message)
        MessageSender.send(orgUrl)
        FootmarkTaskManager.complete(currentMsg)
        reportResult(true)
    }

}
