package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonClass

/**
 * SQL 语句执行结果
 */
@JsonClass(generateAdapter = true)
data class SqlQueryResultBean(
    val result: Int = 0,
    val content: String? = null,
)
