package app.renratec.bind.framework.sync.bean

import com.squareup.moshi.JsonClass

/**
 * @desc ：视频播放状态上报
 */
@JsonClass(generateAdapter = true)
data class VideoPlayStatusBean(
    //当前播放进度
    val progress: Int = 0,
    /**
     * 播放状态，默认 pause
     */
    val playState: String = "pause",

    //当前播放速度，1为正常速度，小于1为减速，大于1为加速
    val speed: Float = 1.0f,

    //播放资源名称
    val currentVideoName: String = "投屏",

    //投屏资源地址
    val currentVideoUrl: String?,

    val currentVideoType: String = "remote",

    val currentVideoReferer: String?,
    /**
     * 视频投屏来源，默认 4
     */
    val videoTypeSource: Int = 4
)
