/*
 * Adds the parsed host and the unchanged url to a parameter map, but only when the url yields a
 * host.
 */
package app.renratec.bind.module.dlna

import android.net.Uri

class HostParamsBuilder(private val url: String) : (MutableMap<String, Any>) -> Unit {

    override fun invoke(map: MutableMap<String, Any>) {
        putHostAndUrl(map)
    }

    fun putHostAndUrl(map: MutableMap<String, Any>) {
        // Any exception from parsing is swallowed, so a bad url leaves the map untouched.
        kotlin.runCatching {
            val uri = Uri.parse(url)
            val host = uri.host
            // Both keys are written together or not at all.
            if (host != null) {
                map.put("host", host)
                map.put("url", url)
            }
        }
    }
}
