package app.renratec.bind.repository.response

/** Answer of /emoji/all: the emoji list and its version. */
data class EmojiAllResponse(
    val emojis: List<EmojiResponse>? = null,
    val version: Int? = null,
)
