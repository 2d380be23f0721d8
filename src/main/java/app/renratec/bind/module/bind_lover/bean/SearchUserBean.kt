/*
 * Holds one searched user's nickname, avatar, sex and bind code, each with a default, for Moshi to
 * read and write.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchUserBean(val nickname: String = "",
                     var avatar: String = "",
                     val sex: Int = 0,
                     val bindCode: String = "")
