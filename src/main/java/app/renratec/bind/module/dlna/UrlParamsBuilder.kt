/*
 * Writes the url under "url", substituting "unknown url" when it is null, so the entry is always
 * present.
 */
package app.renratec.bind.module.dlna

class UrlParamsBuilder(private val url: String?) : (MutableMap<String, Any>) -> Unit {

    override fun invoke(map: MutableMap<String, Any>) {
        putUrl(map)
    }

    fun putUrl(map: MutableMap<String, Any>) {
        map.put("url", url ?: "unknown url")
    }
}
