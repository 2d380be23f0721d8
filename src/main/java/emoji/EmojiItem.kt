package emoji

import app.renratec.bind.repository.response.EmojiResponse

/**
 * One emoji of the chat's emoji panel: the server's emoji and the local file its image was cached
 * to (the remote URL when no local copy could be made, empty when the emoji has no image).
 */
data class EmojiItem(
    val emoji: EmojiResponse,
    val imagePath: String,
)
