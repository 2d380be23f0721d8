package cache

import android.os.Handler
import android.os.Looper
import app.renratec.bind.app.AppEntry
import app.renratec.bind.framework.cache.phone.PhoneNumberRegion
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean
import json.JsonUtils
import kotlinx.coroutines.launch
import network.HttpApiClient

/**
 * The phone-number regions (country calling codes) the partner search offers: fetched from the server
 * (/common/phoneRegion, answered as {code, message, data: [{is_hot, code, name, abbr}]}) and kept in the
 * file cache_phone_number_region.json.
 */
object PhoneNumberRegionCache {
    private const val FILE = "cache_phone_number_region.json"
    private val main = Handler(Looper.getMainLooper())

    /** Fetches the list; [callback] gets the answer's text on the main thread, or null when it failed. */
    fun fetch(callback: (String?) -> Unit) {
        AppEntry.scope.launch {
            val json = HttpApiClient.postJson("/common/phoneRegion", null)
                ?.takeIf { runCatching { region(it).code == 0 }.getOrDefault(false) }
            main.post { callback(json) }
        }
    }

    fun save(json: String) = FileCache.write(FILE, json)

    fun parse(json: String): List<PhoneNumberRegionBean> = runCatching { region(json).data }.getOrDefault(emptyList())

    fun load(): List<PhoneNumberRegionBean> = FileCache.read(FILE)?.let { parse(it) } ?: emptyList()

    private fun region(json: String): PhoneNumberRegion =
        JsonUtils.moshi.adapter(PhoneNumberRegion::class.java).fromJson(json)!!
}
