package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import addresslabel.AddressLabelSuggestion
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade2.AddressTagSaveFacade
import app.home.map.ListSearchState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.response.AddressStreetAllSummaryLatelyResp
import app.renratec.bind.repository.response.AddressTagSaveResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.AddressLabelSaveParam
import params.MapPickerParam
import types.MapScene
import types.PageType
import types.ResultCode

/**
 * Edits or creates an address tag from the page param, then sends the user to the map picker with
 * the saved tag.
 */
class AddressLabelSaveViewModel : ViewModel() {
    private val inputState: ListSearchState = ListSearchState()
    private val maxNameLength: Int = 4
    private var labelId: Long? = null
    private var saved: Boolean = false
    private var streetSummaries: List<AddressStreetAllSummaryLatelyResp> = emptyList()

    fun getInputState(): ListSearchState = inputState

    fun restoreInput(inputText: String, inputEmoji: String, suggestionList: List<AddressLabelSuggestion>): Unit {
        inputState.apply {
            this.suggestions = suggestionList
            this.city = inputText
            this.district = inputEmoji
        }
    }

    fun loadLabelData(): Unit {
        // Without a page param, the fields keep their defaults: a new tag, not for self, and no
        // recent addresses.
        val param = NavigationFacade.getParam<AddressLabelSaveParam>(PageType.ADDRESS_LABEL_SAVE_PAGE) ?: return
        saved = param.getForSelf()
        labelId = param.getEditingTagPrimaryId()
        streetSummaries = param.getLatelyAddressList()
        val uiState = ListSearchState().apply {
            this.suggestions = param.getSuggestionList()
            this.city = param.getInitialInputText()
            this.district = param.getInitialInputEmoji()
        }
        restoreInput(uiState.city, uiState.district, uiState.suggestions)
    }

    suspend fun openMapPicker(item: AddressTagSaveResponse, isPanel: Boolean): Unit {
        NavigationFacade.navigateAndPopUpTo(
            pageType = PageType.MAP_PICKER_PAGE,
            params = MapPickerParam(
                scene = MapScene.SEARCH,
                isForSelf = saved,
                tagId = item.getTag().getId(),
                streetName = item.getStreet().getName(),
                poiId = item.getStreet().getPoiId()?.let { tw.s_2.j(it) },
                lat = item.getStreet().getLat()?.let { tw.s_2.j(it) },
                lng = item.getStreet().getLabel(),
                label = item.getStreet().getLabel(),
                recentAddressList = streetSummaries,
                popUpToTarget = PageType.ADDRESS_LABEL_MANAGE_PAGE,
            ),
            link = null,
            isPanel = isPanel,
        )
    }

    fun onStart(): Unit {
    }

    fun updateInput(inputText: String, inputEmoji: String): Unit {
        inputState.apply {
            this.city = inputText
            this.district = inputEmoji
        }
    }

    /**
     * The tag is saved only after name and emoji pass validation; a failed check shows its message
     * and sends no request.
     */
    suspend fun onLabelTagSave(): Unit {
        val validationResult = validateInput(inputState.city, inputState.district)
        if (!validationResult.isValid()) {
            TipDialogFacade.showTextTip(validationResult.getMessage())
            return
        }
        val request = AddressTagSaveRequest(
            forSelf = saved,
            tagId = labelId,
            tagName = validationResult.getName(),
            tagEmoji = validationResult.getEmoji(),
        )
        val result = AddressTagSaveFacade.saveAddressTag(request)
        val saveResult = result.getData()
        // Success needs both the success code and non-null data, since the map picker is built
        // from the returned tag and street.
        if (result.getCode() == ResultCode.SUCCESS.getCode() && saveResult != null) {
            // The panel flag is read before navigating away, because after navigateTo the save
            // page may no longer be current.
            val isPanel = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_SAVE_PAGE)
            // Navigation runs on the main dispatcher of the app-wide scope, so it can still run
            // after this ViewModel is cleared.
            AppEntry.scope.launch(Dispatchers.Main) {
                NavigationFacade.navigateTo(null, null)
                openMapPicker(saveResult, isPanel)
            }
            return
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            showToast(result.getMsg())
        }
    }

    fun reload(): Unit {
        loadLabelData()
    }

    /**
     * A non-numeric server message is shown as it is; a numeric one is replaced by the generic
     * save-failed text.
     */
    suspend fun showToast(message: String?): Unit {
        if (!app.bridge2.StringBridge.isNumericText(message)) {
            TipDialogFacade.showTextTip(message!!)
            return
        }
        TipDialogFacade.showTextTip(DeviceInfoFacade.getProperty("global_toast_saveFailed"))
    }

    /**
     * Checks run in order: empty name or emoji, then the single-emoji rule, then the name length
     * limit of maxNameLength (4).
     */
    fun validateInput(inputText: String, inputEmoji: String): InputValidationResult {
        val name = inputText.trim().toString()
        val emoji = inputEmoji.trim().toString()
        if (app.bridge2.StringBridge.isBlankText(name) || app.bridge2.StringBridge.isBlankText(emoji)) {
            return InputValidationResult(
                isValid = false,
                message = DeviceInfoFacade.getProperty("global_toast_empty"),
            )
        }
        // The emoji passes only if hashText returns non-blank text equal to the trimmed input,
        // compared case-sensitively.
        val singleEmoji = app.bridge2.DigestBridge.hashText(emoji)
        if (app.bridge2.StringBridge.isBlankText(singleEmoji) || !app.bridge2.StringBridge.equalsText(singleEmoji, emoji, ignoreCase = false)) {
            return InputValidationResult(
                isValid = false,
                message = DeviceInfoFacade.getProperty("AddressLabel_OneEmojiOnly"),
            )
        }
        if (app.bridge2.StringBridge.getTextLength(name) > maxNameLength) {
            return InputValidationResult(
                isValid = false,
                message = DeviceInfoFacade.getProperty("AddressLabel_NameUpToMaxium"),
            )
        }
        // Only a valid result carries the trimmed name and emoji; invalid results carry just a
        // message.
        return InputValidationResult(
            isValid = true,
            message = "",
            name = name,
            emoji = emoji,
        )
    }

    init {
        loadLabelData()
    }
}
