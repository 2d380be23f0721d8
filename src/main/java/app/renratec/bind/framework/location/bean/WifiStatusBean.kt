/*
 * Holds an SSID and the time it last changed, and only setSsid updates that time. The constructor
 * and the generated adapter take updateTime as given.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass
import time.TimeProvider

/**
 * @property ssid wifi的ssid 没有为空
 *
 */
@JsonClass(generateAdapter = true)
class WifiStatusBean(
    /**
     * wifi的ssid 没有为空
     */
    private var ssid: String = "",
    private var updateTime: Long = 0L,
) {
    fun getSsid(): String = ssid

    fun getUpdateTime(): Long = updateTime

    fun setSsid(ssid: String?) {
        // A null SSID is stored as "", so getSsid never returns null.
        this.ssid = ssid ?: ""
        this.updateTime = TimeProvider.instance.now()
    }
}
