/*
 * Immutable bubble content; with the defaults every text is empty and showBubble is false.
 */
package app.home.map

data class HomeMapMiniBubbleModel(
    val icon: String = "",
    val prefix: String = "",
    val content: String = "",
    val suffix: String = "",
    val showBubble: Boolean = false,
)
