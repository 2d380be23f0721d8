/*
 * Empty request type whose adapter writes {} and ignores input members.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginWxAuthConfigRequest{}
