package app.renratec.bind.repository.response

/** One emoji of the server's emoji list: its id and its image. */
data class EmojiResponse(
    val id: String? = null,
    val imageUrl: String? = null,
)
