/*
 * Read-only payload of a name, an avatar URL, two bubble beans and a distance flag; each property
 * has a default, used when the JSON omits its key.
 */
package app.renratec.bind.service

import app.renratec.bind.response.BubbleVisibleConfigBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelfAvatarMarkerContent(
    val name: String = "",
    val avatarUrl: String = "",
    val bubbleConfig: BubbleVisibleConfigBean = BubbleVisibleConfigBean(),
    val bubbleInfo: IndexUpdateBubbleBean = IndexUpdateBubbleBean(),
    val showDistance: Boolean = false,
)
