/*
 * Bundles one saved address tag with the display fields of its row: left icon, title, right text
 * and colour.
 */
package app.home.map

import app.renratec.bind.repository.response.AddressTagSaveResponse

data class AddressLabelTag(
    val sourceItem: AddressTagSaveResponse,
    val leftIcon: String,       // emoji或者url
    val leftIconIsEmoji: Boolean,
    val leftTitle: String,
    val rightText: String,
    val rightFilterColor: String,
)
