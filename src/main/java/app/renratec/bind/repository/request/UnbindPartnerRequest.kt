package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** Body of /couple/unbind: no fields, the caller is known by its session. */
@JsonClass(generateAdapter = true)
class UnbindPartnerRequest
