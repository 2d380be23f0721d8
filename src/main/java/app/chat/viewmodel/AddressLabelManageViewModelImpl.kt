/*
 * Drives the address label management screen: it fetches the label list for one scope and opens
 * either the map picker or the label editor. The scope is picked by forSelf, and the self or
 * partner nickname is shown as the keyword. State is held in plain flags (loaded, querying, ready,
 * forSelf) and the shared form. On each show, load() either saves a location handed back by the
 * map picker and then refetches, or only fetches. Saving, deleting and switching scope all end in
 * a forced refetch, whose results are applied on the main dispatcher of the app-wide scope.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.launch.AddressStreet
import app.home.map.AddressActionMenu
import app.home.map.AddressLabelTag
import app.home.map.AddressSearchState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagDeleteRequest
import app.renratec.bind.repository.response.AddressStreetAllResponse
import app.renratec.bind.repository.response.AddressTagSaveResponse
import addresslabel.AddressLabelSuggestionCBO
import enums.ActionType
import enums.MapScene
import enums.PageType
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.AddressLabelManageParam
import params.AddressLabelSaveParam
import params.MapPickerParam
import state.UserHolder
import app.bridge2.StringBridge

class AddressLabelManageViewModelImpl : ViewModel() {
    /**
     * Last successful list response, and the source of tag rows, suggestions and recent addresses
     * for both navigation targets; it stays null until the first success and is kept unchanged
     * when a later fetch fails.
     */
    private var streetAll: AddressStreetAllResponse? = null
    /**
     * Scope sent with every request; it starts false, so the partner nickname is shown first.
     */
    private var forSelf = false
    private var selectedTag: AddressTagSaveResponse? = null
    /**
     * loaded and querying together let an unforced query be skipped once data exists or while a
     * fetch is in flight.
     */
    private var loaded = false
    private var querying = false
    /**
     * False only until the first load() finishes, so the first show's query is unforced and may be
     * skipped behind the one started in init, while later shows force a refetch.
     */
    private var ready = false
    private val scheme = "http"

    val form = AddressSearchState()

    /**
     * createForm also starts the first unforced query in viewModelScope.
     */
    init {
        copyFormFrom(createForm())
    }

    suspend fun onShow() {
        load()
    }

    /**
     * Remembers the tapped row for later edit or delete; a row without a street name goes straight
     * to the map picker, otherwise only the form's loading flag is raised, which hideConfirm
     * lowers again.
     */
    suspend fun onPickLocation(item: AddressTagSaveResponse, isPanel: Boolean) {
        selectedTag = item
        if (StringBridge.isNullOrEmptyText(item.street.name)) {
            openMapPicker(item, forSelf, isPanel)
        } else {
            form.setLoading(true)
        }
    }

    suspend fun openEditPage(isPanel: Boolean) {
        form.bindForm(selectedTag)
        openLabelPage(isPanel)
    }

    suspend fun openCreatePage(isPanel: Boolean) {
        form.bindForm(null)
        openLabelPage(isPanel)
    }

    /**
     * The id comes from the row chosen in onPickLocation; with no row or id the generic
     * save-failed tip is shown and nothing is sent.
     */
    suspend fun deleteSelectedTag() {
        hideConfirm()
        val id = selectedTag?.tag?.id
        if (id == null) {
            TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_saveFailed"))
            return
        }
        deleteLabelTag(id, forSelf)
    }

    fun hideConfirm() {
        form.setLoading(false)
    }

    /**
     * Flips scope, shows the other nickname and refetches even if a query is still running.
     */
    suspend fun toggleSelfScope() {
        forSelf = !forSelf
        form.setSearchKeyword(labelScope())
        queryLabelList(true)
    }

    fun actionMenus(): List<AddressActionMenu> = listOf(
        AddressActionMenu(DeviceInfoFacade.localize("global_button_edit"), "global_color_black_100", ActionType.EDIT),
        AddressActionMenu(DeviceInfoFacade.localize("global_button_delete"), "global_color_red_100", ActionType.DELETE)
    )

    fun onRelease() {}

    /**
     * Coordinate strings that do not parse become null; the street name fills two fields, and the
     * manage page is given as return target, whose param load() reads back.
     */
    private suspend fun openMapPicker(
        item: AddressTagSaveResponse,
        forSelf: Boolean,
        isPanel: Boolean
    ) {
        NavigationFacade.navigateAndPopUpTo(
            PageType.MAP_PICKER_PAGE,
            MapPickerParam(
                MapScene.SEARCH,
                forSelf,
                item.tag.id,
                item.street.id,
                item.street.latitude?.toDoubleOrNull(),
                item.street.longitude?.toDoubleOrNull(),
                item.street.name,
                item.street.name,
                streetAll?.summary?.latelyAddressList.orEmpty(),
                PageType.ADDRESS_LABEL_MANAGE_PAGE
            ),
            isPanel,
            null
        )
    }

    /**
     * City and district carry the tag name and icon that bindForm filled in; editingTagPrimaryId
     * is null after openCreatePage because bindForm cleared selectedTag.
     */
    private suspend fun openLabelPage(isPanel: Boolean) {
        NavigationFacade.navigateAndPopUpTo(
            PageType.ADDRESS_LABEL_SAVE_PAGE,
            AddressLabelSaveParam(
                forSelf = forSelf,
                editingTagPrimaryId = selectedTag?.tag?.id,
                latelyAddressList = streetAll?.summary?.latelyAddressList.orEmpty(),
                suggestionList = form.suggestions,
                initialInputText = form.city,
                initialInputEmoji = form.district
            ),
            isPanel,
            null
        )
    }

    suspend fun load() {
        val result = NavigationFacade.getParam(PageType.ADDRESS_LABEL_MANAGE_PAGE) as AddressLabelManageParam?
        form.setSearchKeyword(labelScope())
        // Both coordinates present means a location came back from the map picker.
        if (result?.latitude != null && result.longitude != null) {
            if (result.tagId == null) {
                TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_saveFailed"))
                // Returns without setting ready, so the next show still runs an unforced query.
                return
            }
            saveLabelStreet(result)
            ready = true
            return
        }
        queryLabelList(ready)
        ready = true
    }

    private suspend fun queryLabelList(force: Boolean) {
        // Example: with force false and loaded true the call returns at once; force true always
        // fetches.
        if (!force && (loaded || querying)) return
        querying = true
        val requestParam = AddressStreetAllRequest(forSelf = forSelf)
        val result = AddressStreet.getAllStreets(requestParam)
        // Only the result handling is posted to main; querying stays true until that block runs,
        // so unforced calls made meanwhile are skipped.
        AppEntry.scope.launch(Dispatchers.Main) {
            val data = result.data
            if (result.code == ResultCode.SUCCESS.code && data != null) {
                streetAll = data
                form.setTags(buildTagItems())
                form.setSuggestions(buildSummaryItems())
                loaded = true
                querying = false
            } else {
                querying = false
                showSaveError(result.msg)
            }
        }
    }

    /**
     * Only the tag id identifies the tag, and its name is sent empty; coordinates become strings,
     * for example latitude 31.2 becomes "31.2", and the 0.0 default cannot apply when called from
     * load().
     */
    private suspend fun saveLabelStreet(result: AddressLabelManageParam) {
        val requestParam = AddressStreetSaveRequest(
            forSelf = forSelf,
            tag = AddressStreetSaveRequestTag(
                primaryId = result.tagId,
                name = ""
            ),
            street = AddressStreetSaveRequestStreet(
                primaryId = result.streetId,
                name = result.addressName.orEmpty(),
                longitude = (result.longitude ?: 0.0).toString(),
                latitude = (result.latitude ?: 0.0).toString(),
                third = result.third.orEmpty()
            )
        )
        // On failure no refetch happens and the old list stays on screen.
        val saveResult = AddressStreet.saveStreet(requestParam)
        if (saveResult.code != ResultCode.SUCCESS.code) {
            AppEntry.scope.launch(Dispatchers.Main) {
                showSaveError(saveResult.msg)
            }
            return
        }
        queryLabelList(true)
    }

    private suspend fun deleteLabelTag(id: Long, forSelf: Boolean) {
        val requestParam = AddressTagDeleteRequest(
            primaryId = id,
            forSelf = forSelf
        )
        // Same shape as saving: the error tip is posted to main, success triggers a forced
        // refetch.
        val result = AddressStreet.deleteTag(requestParam)
        if (result.code != ResultCode.SUCCESS.code) {
            AppEntry.scope.launch(Dispatchers.Main) {
                showSaveError(result.msg)
            }
            return
        }
        queryLabelList(true)
    }

    /**
     * Prefers the server message and falls back to the localized save-failed text when it is null
     * or empty.
     */
    private suspend fun showSaveError(message: String?) {
        if (!StringBridge.isNullOrEmptyText(message)) {
            TipDialogFacade.showTextTip(message!!)
        } else {
            TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_saveFailed"))
        }
    }

    /**
     * Rows with a blank street name show the placeholder in link blue instead of the name in
     * black.
     */
    private fun buildTagItems(): List<AddressLabelTag> = streetAll?.list.orEmpty().map { item ->
        val displayName = item.street.name.orEmpty()
        val hasName = !StringBridge.isBlankText(displayName)
        val icon = item.tag.icon.orEmpty()
        AddressLabelTag(
            sourceItem = item,
            leftIcon = icon,
            leftIconIsEmoji = !StringBridge.isBlankText(icon) && !StringBridge.startsWithText(icon, scheme, false),
            leftTitle = item.tag.name.orEmpty(),
            rightText = if (hasName) displayName else item.street.placeholder.orEmpty(),
            rightFilterColor = if (hasName) {
                "global_color_black_100"
            } else {
                "global_link_blue"
            }
        )
    }

    /**
     * Default tags from the summary become the editor's suggestions, each as name plus emoji.
     */
    private fun buildSummaryItems(): List<AddressLabelSuggestionCBO> = streetAll?.summary?.defaultTagList.orEmpty().map {
        AddressLabelSuggestionCBO(
            tagName = it.name.orEmpty(),
            tagEmoji = it.icon.orEmpty()
        )
    }

    private fun labelScope(): String {
        return if (forSelf) UserHolder.selfNickname.orEmpty() else UserHolder.partnerNickname.orEmpty()
    }

    private fun createForm(): AddressSearchState {
        viewModelScope.launch { queryLabelList(false) }
        return AddressSearchState().also {
            it.setSearchKeyword(labelScope())
        }
    }

    /**
     * Sets selectedTag as well, so null clears the selection; city holds the tag name and district
     * its icon.
     */
    private fun AddressSearchState.bindForm(selected: AddressTagSaveResponse?) {
        selectedTag = selected
        setLoading(false)
        setCity(selected?.tag?.name.orEmpty())
        setDistrict(selected?.tag?.icon.orEmpty())
    }

    /**
     * form is a val, so the fresh state is copied over field by field rather than replacing it.
     */
    private fun copyFormFrom(state: AddressSearchState) {
        form.setSearchKeyword(state.searchKeyword)
        form.setTags(state.tags)
        form.setSuggestions(state.suggestions)
        form.setLoading(state.isLoading)
        form.setCity(state.city)
        form.setDistrict(state.district)
    }
}
