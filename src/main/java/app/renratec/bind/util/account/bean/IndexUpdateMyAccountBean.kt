/*
 * Holds an account update's nullable message count and about section; only counts above zero
 * report true.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateMyAccountBean(
    val msgCount: Int? = null,
    val about: IndexUpdateAboutBean? = null,
) {
    fun hasMsgCount(): Boolean = (msgCount ?: 0) > 0
}
