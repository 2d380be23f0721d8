/*
 * Holds one selectable date entry whose display values top, bottom and title are typed as Any,
 * with the raw date string kept in data. The companion builds entries from a PositionDateResponse,
 * and Moshi serializes them through the generated adapter.
 */
package app.renratec.bind.intent

import app.renratec.bind.response.PositionDateResponse
import com.squareup.moshi.JsonClass
import format.DateUtils
import model.DateType
import time.TimeFormatter

@JsonClass(generateAdapter = true)
data class FootprintDateItemIntent(
    var isSelected: Boolean = false,
    var top: Any = "",
    var bottom: Any = "",
    var title: Any = "",
    val data: String = "",
) {
    companion object {
        /**
         * Builds an item from a date response; only [DateType.DAY] fills in the
         * formatted date, the day of month and the month title.
         */
        fun fromResponse(response: PositionDateResponse, dateType: DateType, tz: String): FootprintDateItemIntent {
            // response.date is read as yyyyMMdd, so characters 6 to 8 are the day of month. A day
            // of "07" parses to 7 and becomes bottom "7", while MONTH and YEAR give "0". A date
            // shorter than 8 characters makes substring throw, and non-digits make parseInt throw.
            val bottom =
                Integer.parseInt(
                    when (dateType) {
                        DateType.DAY -> response.date.substring(6, 8)
                        DateType.MONTH -> "0"
                        DateType.YEAR -> "0"
                    }
                )
            return FootprintDateItemIntent(
                top =
                    when (dateType) {
                        DateType.DAY -> DateUtils.formatDate(TimeFormatter.parse(response.date, "yyyyMMdd"), tz)
                        DateType.MONTH, DateType.YEAR -> ""
                    },
                bottom = bottom.toString(),
                title =
                    when (dateType) {
                        // Characters 4 to 6 are the month digits, so "03" reaches monthName as 3.
                        DateType.DAY -> DateUtils.monthName(
                            Integer.parseInt(
                                response.date.substring(4, 6)
                            )
                        )

                        DateType.MONTH, DateType.YEAR -> ""
                    },
                data = response.date,
            )
        }
    }
}
