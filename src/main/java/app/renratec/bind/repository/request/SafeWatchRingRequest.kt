package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** Body of /safety/ringRemind: no fields, the server rings the caller's partner's phone. */
@JsonClass(generateAdapter = true)
class SafeWatchRingRequest
