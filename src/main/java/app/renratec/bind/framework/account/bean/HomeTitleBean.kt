/*
 * A Moshi-bound pair of a street string and a jump bean, both with defaults.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeTitleBean(
    val street: String = "神秘的角落",
    val jump : HomeTitleJumpBean = HomeTitleJumpBean()
)
