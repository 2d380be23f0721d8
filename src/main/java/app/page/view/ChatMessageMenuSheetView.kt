/*
 * Shows a chat message's action menu as a sheet. Each entry in model.items becomes a centered
 * action item, and tapping one first reports that item's action, then runs the dismiss callback.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.ChatMessageMenuState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import enums.MessageAction

/**
 * Action sheet listing the menu entries from model.items in their given order. Visibility follows
 * model.visible.
 */
@Composable
internal fun ChatMessageMenuSheetView(
    model: ChatMessageMenuState,
    onMessageMenuSheetDismiss: suspend ()-> Unit,
    onMessageMenuSheetItemClick: suspend (MessageAction)-> Unit
) {
    GlobalActionSheet (
        visible = model.visible,
        onDismiss = onMessageMenuSheetDismiss
    ) {
        BindColumn {
            model.items.forEach {
                GlobalActionItemCenter(text = it.text) {
                    onMessageMenuSheetItemClick(it.action)
                    // Dismiss runs only after the item handler returns, since both are awaited in
                    // turn in the same suspend lambda, so the handler never has to close the sheet
                    // itself.
                    onMessageMenuSheetDismiss()
                }
            }
        }
    }
}
