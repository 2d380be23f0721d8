/*
 * Holds an arrival flag and time, a tag, a coordinate pair and a distance split into numeric text
 * and unit text, all optional and read from JSON through Moshi.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateSafetyGuardBean(val arrive: Boolean? = null, val arriveTime: Long? = null, val tag: String? = null,
                                     val longitude: Double? = null, val latitude: Double? = null,
                                     /** ”距离“的数值 */
                                     val distanceValue: String? = null,
                                     /** ”距离“的单位 */
                                     val distanceUnit: String? = null,
                                      ) {

    /**
     * Null and false both read as false.
     */
    val isArrive: Boolean get() = arrive == true
}
