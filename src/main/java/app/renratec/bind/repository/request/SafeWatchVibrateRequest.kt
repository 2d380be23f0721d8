package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** Body of /safety/vibration: no fields, the server makes the caller's partner's phone vibrate. */
@JsonClass(generateAdapter = true)
class SafeWatchVibrateRequest
