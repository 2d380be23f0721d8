/*
 * Holds a chat title as an immutable value, defaulting to empty.
 */
package app.state2

data class ChatPresenceState(
    val title: String = ""
)
