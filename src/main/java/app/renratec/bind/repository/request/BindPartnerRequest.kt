/*
 * Required zone, plus nullable phone and bindCode and a nullable Byte agree, for Moshi
 * serialization.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
	data class BindPartnerRequest(
		var zone: String,
		var phone: String?,
		var bindCode: String?,
		var agree: Byte?,
	)
