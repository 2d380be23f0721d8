/*
 * Page parameter for saving an address label, carrying prefill lists and initial text.
 */
package params

import addresslabel.AddressLabelSuggestionCBO
import app.renratec.bind.repository.response.AddressStreetAllSummaryLatelyResp

/**
 * Only editingTagPrimaryId is nullable; both lists and both initial strings must always be
 * supplied.
 */
data class AddressLabelSaveParam(
    val forSelf: Boolean,
    val editingTagPrimaryId: Long?,
    val latelyAddressList: List<AddressStreetAllSummaryLatelyResp>,
    val suggestionList: List<AddressLabelSuggestionCBO>,
    val initialInputText: String,
    val initialInputEmoji: String,
): PageParam
