/*
 * Turns the photo list into lazy list entries, one PhotoWaterfallItemView per item keyed by
 * messageId. Each frame update is written into the shared itemFrames map before being forwarded,
 * and clicks read that map back.
 */
package app.page.view

import androidx.compose.foundation.lazy.LazyListScope
import app.bind.BindFrame
import app.home.map.ChatMessagePhotoPreviewItem

/**
 * 瀑布流列表构建器 - 只负责构建列表项
 */
class WaterfallListBuilder(
    private val items: List<ChatMessagePhotoPreviewItem>,
    private val onItemClick: (String, BindFrame) -> Unit,
    private val onItemFrameChange: (String, BindFrame) -> Unit,
    private val itemFrames: MutableMap<String, BindFrame>,
) {

    fun buildItems(scope: LazyListScope) {
        // Keying by messageId lets a cell keep its state when items move, but Compose rejects
        // duplicate keys, so messageIds must be unique.
        scope.items(
            count = items.size,
            key = { index -> items[index].messageId },
        ) { index ->
            val item = items[index]
            // A click on a cell whose frame was never reported sends a zero-sized frame at 0,0.
            PhotoWaterfallItemView(
                item = item,
                onClick = {
                    val selection = itemFrames[item.messageId]
                        ?: BindFrame(x = 0.0, y = 0.0, width = 0.0, height = 0.0)
                    onItemClick(item.messageId, selection)
                },
                onFrameChange = { frame ->
                    itemFrames[item.messageId] = frame
                    onItemFrameChange(item.messageId, frame)
                }
            )
        }
    }
}
