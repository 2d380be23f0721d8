/*
 * Holds a tag name paired with its emoji for one address label suggestion.
 */
package addresslabel

data class AddressLabelSuggestionCBO(
    val tagName: String,
    val tagEmoji: String,
)
