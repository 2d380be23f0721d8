package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

//记录
@JsonClass(generateAdapter = true)
class MotionMoveBean(val time: Long, val extra: String? = "")
