package region

import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean
import cache.PhoneNumberRegionCache

/** The phone-number regions of the sign-in page: fetched from the server and kept in the region cache file. */
object RegionDataManager {
    /** Fetches the list; [callback] gets the answer's text on the main thread, or null when it failed. */
    fun loadPhoneRegionData(callback: (String?) -> Unit) = PhoneNumberRegionCache.fetch(callback)

    fun savePhoneRegionData(json: String) = PhoneNumberRegionCache.save(json)

    fun decodePhoneRegionData(json: String): List<PhoneNumberRegionBean> = PhoneNumberRegionCache.parse(json)

    fun readPhoneNumberRegionData(): List<PhoneNumberRegionBean> = PhoneNumberRegionCache.load()
}
