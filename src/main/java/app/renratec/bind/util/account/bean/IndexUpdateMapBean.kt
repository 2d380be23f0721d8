/*
 * Holds optional map settings and an action, and its accessor methods turn missing values into
 * fixed fallbacks.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateMapBean(
    val address: String? = null,
    val defaultLevel: Float? = null,
    val fuzzyGradual: Boolean? = null,
    val adaptive: Boolean? = null,
    val enterSatelliteMap: Float? = null,
    val exitSatelliteMap: Float? = null,
    val maxLevel: Float? = null,
    val loosenRebound: Boolean? = null,
    val prompt: String? = null,
    val reboundLevel: Float? = null,
    val action: IndexUpdateActionBean? = null
) {
    /**
     * Each method returns the stored value when it is set and otherwise a fallback: enter 19, exit
     * 17, default 10, max 16, rebound 0.
     */
    fun getEnterSatelliteMapOrDefault(): Float = enterSatelliteMap ?: 19f
    fun getExitSatelliteMapOrDefault(): Float = exitSatelliteMap ?: 17f
    fun getDefaultLevelOrDefault(): Float = defaultLevel ?: 10f
    fun getMaxLevelOrDefault(): Float = maxLevel ?: 16f
    fun getReboundLevelOrDefault(): Float = reboundLevel ?: 0f
    /**
     * A null flag counts as false, the same as an explicit false.
     */
    fun isFuzzyGradual() = fuzzyGradual == true
    fun isLoosenRebound() = loosenRebound == true
}
