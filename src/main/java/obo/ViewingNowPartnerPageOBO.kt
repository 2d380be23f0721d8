/*
 * Immutable pairing of a page name with a Long status time, and both values are required.
 */
package obo

data class ViewingNowPartnerPageOBO(
    val pageName: String,
    val statusTime: Long
)
