package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** Empty body, serialized as `{}`. */
@JsonClass(generateAdapter = true)
class LaunchCredentialRequest
