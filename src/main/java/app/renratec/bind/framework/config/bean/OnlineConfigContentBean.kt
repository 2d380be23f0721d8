/*
 * Holds remote app settings read from JSON through Moshi: login config text, timing values,
 * feature switches, contact and feedback ids, and URLs. Each property falls back to its default
 * when its key is missing, so an empty JSON object yields an instance holding only defaults.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Several JSON keys differ from the property names they feed. For example, offline_file_switch
 * fills locationFailLogAllowUpload and bind_page_configure fills experienceVisible, so the server
 * side must use the annotated names. As a plain class rather than a data class, it has no
 * value-based equals, hashCode or copy.
 */
@JsonClass(generateAdapter = true)
class OnlineConfigContentBean(
    @Json(name = "login_config") val loginConfig: String = "",
    @Json(name = "app_activate_latency") val appActivateLatency: Long = 500,
    @Json(name = "wxMiniprogramType") val wxMiniProgramType: Int = 2,
    @Json(name = "wxMiniPath") val wxMiniPath: String = "",
    @Json(name = "wxMiniOriginId") val wxMiniOriginId: String = "",
    @Json(name = "wxLoginType") val wxLoginType: String = "",
    @Json(name = "offline_file_switch") val locationFailLogAllowUpload: Boolean = false,
    @Json(name = "contact_us_bid") val contactUsBid: String = "",
    @Json(name = "contact_us_url") val contactUsUrl:String = "",
    @Json(name = "status_request_delay_interval") val statusChangeRequestDelayIntervalSeconds:Int =30,
    @Json(name = "home_network_error_check_count") val homeNetworkErrorCheckCount:Int = 2,
    @Json(name = "network_error_check_time") val networkErrorCheckTime:Long = 300,
    @Json(name = "bind_v2_refresh_action") val showLocationPushAnimation:Boolean = false,
    @Json(name = "setting_page_resident_notify_show") val liveActivityVisible:Boolean = false,
    @Json(name = "bind_video_cache_wait") val videoCacheWait:Boolean = false,
    @Json(name = "bind_page_configure") val experienceVisible:Boolean = false,
    @Json(name = "sql_file_expiration_date") val easemobSqlFileExpirationDate:Long =0,
    @Json(name ="single_jump_configure_action")val singleJumpConfigureAction: String = "",
    @Json(name ="bind_page_title")val singleText: String = "",
    @Json(name ="home_icon_title_policy")val homeIconTitlePolicy: Boolean = false,
    @Json(name ="home_icon_title_version")val homeIconTitleVersion: Long = 0,
    @Json(name ="home_icon_title")val homeIconTitle: String = "",
    @Json(name ="feedback_txc_id")val feedbackTxcId: String = "",
    @Json(name = "event_log_config")val eventLogConfig: String = "",
    @Json(name = "base_url") val baseUrl: String = "",
    @Json(name ="settings_app_upgrade_action")val settingsAppUpgradeClickAction: String = "",
)
