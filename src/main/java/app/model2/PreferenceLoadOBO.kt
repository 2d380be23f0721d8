/*
 * Holds four row lists, one per preference section; each defaults to empty, so PreferenceLoadOBO()
 * is a valid all-empty result.
 */
package app.model2

data class PreferenceLoadOBO(
    val userInfoList: List<PreferenceItemOBO> = emptyList(),
    val accountRightList: List<PreferenceItemOBO> = emptyList(),
    val featureUsageList: List<PreferenceItemOBO> = emptyList(),
    val aboutUsList: List<PreferenceItemOBO> = emptyList()
)
