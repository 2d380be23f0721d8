/*
 * Stores OkHttp cookies as Moshi-serialisable beans. fromCookie copies each Cookie property into
 * the mutable fields, toJson and fromJson move a bean to and from a JSON string, and toCookie
 * rebuilds a Cookie from the stored fields.
 */
package app.renratec.bind.framework.network.cookie

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiProvider
import json.TypeToken
import okhttp3.Cookie

@JsonClass(generateAdapter = true)
class CookieBean {


    @Json(name = "name")
    var name: String? = null

    @Json(name = "value")
    var value: String? = null

    @Json(name = "domain")
    var domain: String? = null

    @Json(name = "expiresAt")
    var expiresAt = 253402300799999L

    @Json(name = "path")
    var path: String = "/"

    @Json(name = "secure")
    var secure: Boolean = false

    @Json(name = "httpOnly")
    var httpOnly: Boolean = false

    @Json(name = "persistent")
    var persistent = false

    @Json(name = "hostOnly")
    var hostOnly = false

    /**
     * A null name, value or domain makes the !! throw a NullPointerException. persistent is stored
     * but is never passed to the builder.
     */
    fun toCookie() =
        Cookie.Builder()
            .name(name!!)
            .value(value!!)
            .expiresAt(expiresAt)
            .run {
                // hostOnly chooses hostOnlyDomain over domain, so the host-only flag recorded by
                // fromCookie survives the round trip.
                if (hostOnly) {
                    hostOnlyDomain(domain!!)
                } else {
                    domain(domain!!)
                }
            }
            .path(path)
            .run {
                if (secure) {
                    secure()
                } else {
                    this
                }
            }
            .run {
                if (httpOnly) {
                    httpOnly()
                } else {
                    this
                }
            }
            .build()

    fun toJson() = JsonUtils.toJson(this)

    companion object {

        // runCatching turns a malformed string or any parse failure into null instead of an
        // exception.
        fun fromJson(json: String): CookieBean? {
            return kotlin.runCatching {
                MoshiProvider.moshiBuild.adapter<CookieBean>(object : TypeToken<CookieBean>() {}.type).fromJson(json)
            }.getOrNull()
        }

        fun fromCookie(cookie: Cookie): CookieBean = CookieBean().apply {
            this.name = cookie.name
            this.value = cookie.value
            this.expiresAt = cookie.expiresAt
            this.domain = cookie.domain
            this.path = cookie.path
            this.secure = cookie.secure
            this.httpOnly = cookie.httpOnly
            this.hostOnly = cookie.hostOnly
            this.persistent = cookie.persistent
        }
    }

}
