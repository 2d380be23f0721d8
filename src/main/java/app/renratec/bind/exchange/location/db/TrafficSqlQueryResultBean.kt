/*
 * Holds latest and previous step counts and their difference, all defaulting to zero, plus an
 * optional LocationDistanceBean.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficSqlQueryResultBean(
    val stepDiff: Int = 0,
    val latestStep: Int = 0,
    val previousStep: Int = 0,
    val locationDistanceBean: LocationDistanceBean? = null,
)
