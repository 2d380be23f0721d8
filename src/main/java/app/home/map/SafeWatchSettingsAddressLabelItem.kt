/*
 * Immutable row data holding an AddressTagSaveResponse as source beside five display fields;
 * equality compares all six.
 */
package app.home.map

import app.renratec.bind.repository.response.AddressTagSaveResponse

data class SafeWatchSettingsAddressLabelItem(
    val source: AddressTagSaveResponse,
    val leftIcon: String,
    val leftIconIsEmoji: Boolean,
    val leftTitle: String,
    val rightText: String,
    val hasStreet: Boolean
)
