/*
 * Holds one user's location snapshot, including coordinates, device state, network and bubble
 * display settings, and Moshi reads it from and writes it to JSON. Every property has a default,
 * so a partial JSON object still yields a complete instance. The var properties can be changed
 * after parsing.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLocationBean(
    val longitude: Double? = -1.0,
    val latitude: Double? = -1.0,
    val timestamp: Long? = -1,
    val status: Int? = 0,
    val notifyStatus: Int? = 0,
    val globalLocate: Boolean? = true,
    val speed: Float = 0f,
    val direction: Float = 0f,
    val battery: Int = 50,
    val network_type: String = "2",
    val network_name: String = "别踹我家WiFi",
    val address: String = "",
    val street: String = "",
    val statusTime: Long? = -1,
    val ipLocate: Int = 1,

    //地图
    val mapLevel: Int = 0,

    val showTip: Int = 0,

    val accuracy: Int = 0, //定位精度
    val accuracyStatus: Int = 0,

    val type: Int = 0,
    val desc: String = "",

    val num: String = "0",
    val unit: String = "",
    val moveTool: String = "",

    val periodStatus: Int = 1,
    val backStatus: Int = 1,
    val accurateStatus: Int = 1,
    val systemStatus: Int = 1,

    val platform: String = "",
    val displayButton: Int = 0,
    var logStop: Int = 0,
    var deviceBrand: String = "",
    var locationFlushTs: Long = 0,

    var phoneType: Int? = 0,
    var phoneDesc: String = "刚刚用过",

    @Json(name = "bubbleConfig")
    var config: StatusInfoConfig = StatusInfoConfig(),
    var locateTimeShow:Boolean = false, // true显示,false 不显示
    var isCharging: Int = -1,
    var sleeping:Boolean = false,
    var isWalking: Boolean = false,
    val gpsLocatetime: Long =0L,
    @Json(name = "phoneIconVisiable")
    val phoneIconVisible: Boolean = false,
    @Json(name = "batteryIconVisiable")
    val batteryIconVisible: Boolean = false,
    @Json(name = "networkIconVisiable")
    val networkIconVisible: Boolean = false,
    val miniBubbleType: String = "",
    @Json(name = "move_status")
    val moveStatus: String="",
    val traffic: String = ""

)
