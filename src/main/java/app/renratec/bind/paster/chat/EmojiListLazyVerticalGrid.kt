package app.renratec.bind.paster.chat

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.renratec.bind.R
import app.renratec.bind.exchange.emoji.bean.EmojiBean

import coil.request.ImageRequest
import kb.EmojiCache
import kb.EmojiItem
import rb.click
import sj.AsyncImage

/**
 * 表情列表网格
 */

@Composable
fun EmojiListLazyVerticalGrid(
    context: Context,
    emojiList: List<EmojiItem>,
    onSendEmoji: (View, Bitmap, EmojiBean, Boolean) -> Unit,
) {
    val columnCount = 4
    // Row count by ceiling division, e.g. 9 emojis give (9 + 3) / 4 = 3 rows.
    val height = (emojiList.size + columnCount - 1) / columnCount
    // User scrolling is off, so the modifier height must hold every row: 70 dp per row plus 11 dp
    // per gap, e.g. 3 rows give 70 * 3 + 2 * 11 = 232 dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columnCount),
        modifier = Modifier
            .fillMaxWidth()
            .height((70 * height + (height - 1) * 11).dp)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        userScrollEnabled = false,
        content = {
            itemsIndexed(emojiList) { _, emojiItem ->
                var emojiView by remember { mutableStateOf<View?>(null) }
                Box(
                    modifier = Modifier
                        .size(70.dp)
                        .onGloballyPositioned {
                            // Window bounds are captured on each positioning, and a new View
                            // replaces the old one, so the reported location follows the cell when
                            // it moves.
                            val rect = it.boundsInWindow()
                            emojiView = object : View(context) {
                                override fun getLocationInWindow(outLocation: IntArray) {
                                    // Reports the cell's center, e.g. a 70 px cell starting at x =
                                    // 100 yields 100 + 35 = 135.
                                    outLocation[0] = rect.left.toInt() + rect.width.toInt() / 2
                                    outLocation[1] = rect.top.toInt() + rect.height.toInt() / 2
                                }

                                override fun performHapticFeedback(feedbackConstant: Int): Boolean {
                                    // The constant passed in is not used; KEYBOARD_TAP is sent to
                                    // the decor view, and true is returned even when the context
                                    // is not an Activity and nothing is performed.
                                    if (context.contentResolver != null) {
                                        // 由 Activity 的 decorView 执行触感反馈
                                        (context as? Activity)?.window?.decorView
                                            ?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                                        return true
                                    }
                                    return super.performHapticFeedback(feedbackConstant)
                                }
                            }
                        }
                        .click {
                            // Takes the first bean whose id matches; with no match nothing is
                            // sent.
                            EmojiCache.getEmojiBeans().find { it.id == emojiItem.id }?.let {
                                // A click before the cell is first positioned leaves emojiView
                                // null and returns from the click lambda without sending; the last
                                // argument is always false here.
                                onSendEmoji(emojiView ?: return@click, emojiItem.bitmap, it, false)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The 50 dp image is centered in the 70 dp cell and fades in once loaded.
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(emojiItem.bitmap).crossfade(true).build(),
                        contentDescription = null,
                        modifier = Modifier.size(50.dp)
                    )
                }
            }
        }
    )
}


/**
 * Section title shown above a grid, in 13 sp black text with padding on the start, top and bottom.
 */
@Composable
fun EmojiListHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 12.dp),
        fontSize = 13.sp,
        color = colorResource(R.color.black)
    )
}
