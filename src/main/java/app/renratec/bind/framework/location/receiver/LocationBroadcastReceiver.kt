/*
 * Handles HMS location broadcasts carrying activity identification results. Each identification
 * becomes a MotionActivity holding its activity and possibility, the list is serialized to JSON,
 * and a MotionMoveBean stamped with the current time is posted through EventDispatcher.
 */
package app.renratec.bind.framework.location.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.renratec.bind.framework.location.bean.MotionMoveBean
import com.huawei.hms.location.ActivityIdentificationResponse
import com.ss.ttvideoengine.utils.TimeService
import json.JsonUtils
import motion.MotionActivity
import event.EventDispatcher

class LocationBroadcastReceiver : BroadcastReceiver() {

  companion object {}

  override fun onReceive(context: Context?, intent: Intent?) {
    // Null intents and other actions are ignored.
    if (intent != null && "com.huawei.hms.location.ACTION_PROCESS_LOCATION" == intent.action) {
      // 处理华为移动AI服务的定位结果
      val activityRecognitionResult = ActivityIdentificationResponse.getDataFromIntent(intent)
      // An intent without identification data posts nothing.
      if (activityRecognitionResult != null) {
        val datas = activityRecognitionResult.activityIdentificationDatas
        val activities = datas.map {
          return@map MotionActivity(it.identificationActivity, it.possibility)
        }
        // 发送 数据变更通知 事件
        val motionMoveBean = MotionMoveBean(
            time = TimeService.currentTimeMillis(),
            extra = JsonUtils.toJson(activities)
        )
        EventDispatcher.postMotionMove(motionMoveBean)
      }
    }
  }
}
