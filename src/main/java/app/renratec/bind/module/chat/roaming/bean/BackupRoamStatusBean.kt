/*
 * Holds a backup status record: SQL file name, copy method code and timestamp, each with a
 * default.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BackupRoamStatusBean(
    @Json(name = "sqlFile") val sqlFile: String = "",
    @Json(name = "copyMethod") val copyMethod: Int = 0,
    @Json(name = "timestamp") val timestamp: String = ""
) {
    companion object
}
