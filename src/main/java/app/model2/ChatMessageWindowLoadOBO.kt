/*
 * Groups a FetchStatus with loaded and attempt counts and a hasMore flag.
 */
package app.model2

import enums.FetchStatus

data class ChatMessageWindowLoadOBO(
    val status: FetchStatus,
    val loadedCount: Int,
    val hasMore: Boolean,
    val attemptCount: Int,
)
