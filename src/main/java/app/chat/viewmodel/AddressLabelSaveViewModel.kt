/*
 * Holds the state of the address label save page. On creation it copies the page parameter into
 * its fields and into inputState, and the view updates inputState as the user types.
 * onLabelTagSave checks the trimmed text and emoji with validateInput before saving. A successful
 * save navigates back and then opens the map picker for the saved tag; a failure shows the server
 * message or a localized fallback.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import addresslabel.AddressLabelSuggestionCBO
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.launch.AddressTag
import app.home.map.ListSearchState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.response.AddressStreetAllSummaryLatelyResp
import app.renratec.bind.repository.response.AddressTagSaveResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.AddressLabelSaveParam
import params.MapPickerParam
import enums.MapScene
import enums.PageType
import enums.ResultCode

class AddressLabelSaveViewModel : ViewModel() {
    /**
     * Shared with the view through getInputState; setCity holds the label text and setDistrict the
     * emoji, and onLabelTagSave reads them back as city and district.
     */
    private val inputState: ListSearchState = ListSearchState()
    /**
     * Upper bound for getTextLength of the trimmed name: a length of 4 passes and 5 is rejected.
     */
    private val maxNameLength: Int = 4
    /**
     * Stays null unless the page parameter supplies editingTagPrimaryId, and is sent as primaryId
     * in the save request.
     */
    private var labelId: Long? = null
    /**
     * Copied from the parameter's forSelf and passed on to both the save request and the map
     * picker.
     */
    private var saved: Boolean = false
    private var streetSummaries: List<AddressStreetAllSummaryLatelyResp> = emptyList()

    fun getInputState(): ListSearchState = inputState

    fun restoreInput(inputText: String, inputEmoji: String, suggestionList: List<AddressLabelSuggestionCBO>): Unit {
        inputState.apply {
            setSuggestions(suggestionList)
            setCity(inputText)
            setDistrict(inputEmoji)
        }
    }

    fun loadLabelData(): Unit {
        // Without a parameter the method returns at once, so the fields and inputState keep the
        // values they already had.
        val param = NavigationFacade.getParam<AddressLabelSaveParam>(PageType.ADDRESS_LABEL_SAVE_PAGE) ?: return
        saved = param.forSelf
        labelId = param.editingTagPrimaryId
        streetSummaries = param.latelyAddressList
        // Values pass through a temporary ListSearchState and restoreInput then copies them into
        // inputState, so the shared state object is never replaced.
        val uiState = ListSearchState().apply {
            setSuggestions(param.suggestionList)
            setCity(param.initialInputText)
            setDistrict(param.initialInputEmoji)
        }
        restoreInput(uiState.city, uiState.district, uiState.suggestions)
    }

    suspend fun openMapPicker(item: AddressTagSaveResponse, isPanel: Boolean): Unit {
        NavigationFacade.navigateAndPopUpTo(
            page = PageType.MAP_PICKER_PAGE,
            param = MapPickerParam(
                scene = MapScene.SEARCH,
                forSelf = saved,
                tagId = item.tag.id,
                streetId = item.street.id,
                latitude = item.street.latitude?.toDoubleOrNull(),
                longitude = item.street.longitude?.toDoubleOrNull(),
                addressName = item.street.name,
                formattedAddress = item.street.placeholder,
                latelyAddressList = streetSummaries,
                backTargetPage = PageType.ADDRESS_LABEL_MANAGE_PAGE,
            ),
            isPanel = isPanel,
            popUpTo = null,
        )
    }

    fun onStart(): Unit {
    }

    fun updateInput(inputText: String, inputEmoji: String): Unit {
        inputState.apply {
            setCity(inputText)
            setDistrict(inputEmoji)
        }
    }

    suspend fun onLabelTagSave(): Unit {
        // On failure only the tip is shown and no request is sent.
        val validationResult = validateInput(inputState.city, inputState.district)
        if (!validationResult.success) {
            TipDialogFacade.showTextTip(validationResult.message)
            return
        }
        val request = AddressTagSaveRequest(
            forSelf = saved,
            primaryId = labelId,
            name = validationResult.inputText,
            icon = validationResult.inputEmoji,
        )
        val result = AddressTag.saveTag(request)
        val saveResult = result.data
        if (result.code == ResultCode.SUCCESS.code && saveResult != null) {
            // Read before the coroutine runs goBack, so it reflects the page as it was when the
            // save succeeded.
            val isPanel = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_SAVE_PAGE)
            AppEntry.scope.launch(Dispatchers.Main) {
                // goBack runs before openMapPicker in the same coroutine, so the picker opens only
                // after leaving this page.
                NavigationFacade.goBack(null, null)
                openMapPicker(saveResult, isPanel)
            }
            return
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            showToast(result.msg)
        }
    }

    fun reload(): Unit {
        loadLabelData()
    }

    suspend fun showToast(message: String?): Unit {
        if (!app.bridge2.StringBridge.isNullOrEmptyText(message)) {
            TipDialogFacade.showTextTip(message!!)
            return
        }
        TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_saveFailed"))
    }

    fun validateInput(inputText: String, inputEmoji: String): AddressLabelInputValidateOBO {
        val name = inputText.trim().toString()
        val emoji = inputEmoji.trim().toString()
        // Checks run in the order blank, single emoji, then name length, and the first failure
        // decides the message. For example, an empty name with a valid emoji reports the
        // empty-input message.
        if (app.bridge2.StringBridge.isBlankText(name) || app.bridge2.StringBridge.isBlankText(emoji)) {
            return AddressLabelInputValidateOBO(
                success = false,
                message = DeviceInfoFacade.localize("global_toast_empty"),
            )
        }
        // The emoji passes only if lastVisibleEmoji returns non-blank text equal to the trimmed input,
        // compared case-sensitively.
        val singleEmoji = app.bridge2.DigestBridge.lastVisibleEmoji(emoji)
        if (app.bridge2.StringBridge.isBlankText(singleEmoji) || !app.bridge2.StringBridge.equalsText(singleEmoji, emoji, ignoreCase = false)) {
            return AddressLabelInputValidateOBO(
                success = false,
                message = DeviceInfoFacade.localize("AddressLabel_OneEmojiOnly"),
            )
        }
        if (app.bridge2.StringBridge.getTextLength(name) > maxNameLength) {
            return AddressLabelInputValidateOBO(
                success = false,
                message = DeviceInfoFacade.localize("AddressLabel_NameUpToMaxium"),
            )
        }
        return AddressLabelInputValidateOBO(
            success = true,
            message = "",
            inputText = name,
            inputEmoji = emoji,
        )
    }

    init {
        loadLabelData()
    }
}
