/*
 * Immutable user record whose five String fields all default to empty strings.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindUser(val uid: String = "", val nickname: String = "", val avatar: String = "",val sex: String = "", val version: String = "")
