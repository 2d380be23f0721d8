/*
 * Moshi-serializable key, SQL string and description; only sql is reassignable.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationSqlQueryBean(
    val key: String,
    var sql: String,
    val desc: String,
)
