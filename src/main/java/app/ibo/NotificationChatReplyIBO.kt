/*
 * Pairs a reply message with the ID of the notification it answers.
 */
package app.ibo

data class NotificationChatReplyIBO(
    val notificationId: Long,
    val message: String
)
