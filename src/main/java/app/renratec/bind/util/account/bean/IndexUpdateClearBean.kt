/*
 * Holds four optional flags, each null unless set, and is read and written by
 * IndexUpdateClearBeanJsonAdapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateClearBean(
    val selfBubble: Boolean? = null,
    val coupleBubble: Boolean? = null,
    val coupleMobile: Boolean? = null,
    val banner: Boolean? = null
)
