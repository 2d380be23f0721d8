/*
 * Immutable sender details with an avatar URL and a nickname; both are required.
 */
package app.home.map

data class ChatHistorySenderModel(
    val avatarUrl: String,
    val nickName: String,
)
