/*
 * Wraps one NoticeState in Compose state, so assigning a new instance replaces the whole banner at
 * once.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 通知条状态持有区，只维护横幅领域模型状态。
 */
internal class NoticeStateHolder {
    var noticeState: NoticeState by mutableStateOf(NoticeState())
}
