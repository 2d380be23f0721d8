/*
 * Holds a message id and a thumbnail URL, both required non-null strings.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChatTrackThumbnailGenerateResponse(
    public val msgId: String,
    public val thumbnailUrl: String
)
