/*
 * Holds one user's location and device status as decoded from JSON by Moshi, and every property
 * has a default so a partial payload still builds an instance. The nested bubbleConfig object
 * decodes into StatusInfoConfig. A few fields are var, so callers can change them after decoding,
 * while the rest stay fixed.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With Moshi codegen, a key missing from the JSON keeps its constructor default: absent
 * coordinates stay -1.0 and absent battery stays 50. An explicit null is accepted only for the
 * nullable properties. A null in a non-null one such as speed makes decoding throw.
 */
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
    val network_name: String = "别踩我家WiFi",
    val address: String = "",
    val street: String = "",
    val statusTime: Long? = -1,
    val ipLocate: Int = 1,
    val mapLevel: Float = 16f,
    val showTip: Int = 0,
    val accuracy: Double = 0.0,
    val accuracyStatus: Int = 0,
    val type: Int = 0,
    val desc: String = "",
    val num: String = "",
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
    var phoneDesc: String = "1分钟内",
    @Json(name = "bubbleConfig")
    var config: StatusInfoConfig = StatusInfoConfig(),
    var locateTimeShow: Boolean = false,
    var isCharging: Int = -1,
    var sleeping: Boolean = false,
    var isWalking: Boolean = false,
    val gpsLocatetime: Long = 0,
    @Json(name = "phoneIconVisiable")
    val phoneIconVisible: Boolean = false,
    @Json(name = "batteryIconVisiable")
    val batteryIconVisible: Boolean = false,
    @Json(name = "networkIconVisiable")
    val networkIconVisible: Boolean = false,
    val miniBubbleType: String = "",
    @Json(name = "move_status")
    val moveStatus: String = "",
    val traffic: String = ""
) {
    // The empty companion lets code elsewhere add extension functions that are called on
    // UserLocationBean itself.
    companion object
}
