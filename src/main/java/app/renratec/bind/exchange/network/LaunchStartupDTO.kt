package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

/**
 * Every field is a non-null String with no default, so a JSON payload lacking any one key cannot
 * be decoded into this class.
 */
@JsonClass(generateAdapter = true)
data class LaunchStartupDTO(
    /** 操作系统 */
    val platform: String,
    /** 手机型号制造商 */
    val manufacturer: String,
    /** 手机型号品牌 */
    val brand: String,
    /** 手机型号 */
    val model: String,
    /** 操作系统版本号 */
    val osVersion: String,
    /** 操作系统版本 api */
    val osApiVersion: String,
    /** UI显示的操作系统名称 */
    val uosName: String,
    /** UI显示的操作系统版本号 */
    val uosVersion: String,
    /** 渠道 */
    val channel: String,
    /** app 的版本号 */
    val appVersion: String,
    /** app 的版本名 */
    val appVersionName: String,
    /** 手机 imei */
    val imei: String,
    /** Android Id */
    val androidId: String,
    /** 设备信息 */
    val deviceInfo: String,
)
