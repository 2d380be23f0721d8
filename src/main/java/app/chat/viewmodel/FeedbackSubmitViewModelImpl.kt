/*
 * Drives a feedback submission screen by keeping every UI value in one FeedbackState and changing
 * it from user actions, picker results and navigation params. On creation it restores a draft from
 * this page's navigation param, formats the date and time text, and then loads issue types. The
 * flags on the selected issue type decide which fields are kept, checked before submitting and
 * sent. Picked screenshots are copied to paths from FeedbackFacade and tracked, so their files can
 * be deleted when removed, when the issue type hides snapshots, or after a successful submit.
 * Network results are applied on the Main dispatcher through AppEntry.scope, and the busy flags
 * are cleared there.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facade.DeviceInfoFacade
import app.facade.DialogFacade
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.facade2.FeedbackFacade
import app.home.map.FeedbackState
import app.model.FeedbackSubmitSubmitIBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import app.bridge2.DateBridge
import app.bridge2.FileBridge
import app.bridge2.JsonBridge
import enums.MapScene
import enums.PageType
import enums.ResultCode
import enums.TimeFormatType
import params.FeedbackSubmitParam
import params.MapPickerParam
import photo.pick.PhotoPickResult
import state.NotificationHolder
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackSubmitViewModelImpl : ViewModel() {
    /**
     * Set after validation passes and cleared only in the Main-dispatched result handler, on
     * success or failure. While it is true, onBackClick does nothing.
     */
    private var submitting: Boolean = false
    /**
     * Stops a second fetch from starting while one is running, for example when refresh calls load
     * during the first load.
     */
    private var issueTypeLoading: Boolean = false

    /**
     * Checked before the picker opens and again when the picked image arrives, because imageUrls
     * can change while the picker is open.
     */
    private val maxImageCount: Int = 5
    /**
     * padTwoDigits adds a leading zero below this value, so 7 becomes "07" and 10 stays "10".
     */
    private val digitLimit: Int = 10

    val state: FeedbackState = FeedbackState()
    /**
     * Copies made by resolveImageUrl. Entries are removed together with their files by
     * removeScreenshot and removeImagePaths, but onBackClick clears the set without deleting any
     * files.
     */
    private var uploadedImagePaths: MutableSet<String> = mutableSetOf()

    init {
        initModel()
    }

    /**
     * restoreDraft runs before load, so any location fields restored from the draft can still be
     * cleared by syncAfterIssueTypeChange when the selected type hides location.
     */
    fun initModel() {
        restoreDraft()
        refreshDateTimeText()
        viewModelScope.launch { load() }
    }

    /**
     * With no selection the keyword shows the selection placeholder, and otherwise the selected
     * type's flags are applied again. The check after loadIssueTypeList only sees a list that was
     * already present, because a fresh fetch is applied in a launched coroutine, which opens the
     * sheet itself.
     */
    private suspend fun load() {
        val selected = state.selectedIssueType
        if (selected == null) {
            state.keyword = DeviceInfoFacade.localize("global_placeholder_selection")
        } else {
            syncAfterIssueTypeChange(selected)
        }
        loadIssueTypeList()
        if (selected == null && state.issueTypes.isNotEmpty()) state.agreed = true
    }

    private suspend fun loadIssueTypeList() {
        // Returns when a list is already loaded, so refresh does not fetch it again.
        if (state.issueTypes.isNotEmpty() || issueTypeLoading) return
        issueTypeLoading = true
        try {
            val response = FeedbackFacade.fetchFeedbackIssueTypes()
            // issueTypeLoading stays true until this coroutine runs on Main.
            AppEntry.scope.launch(Dispatchers.Main) {
                issueTypeLoading = false

                if (response.code == ResultCode.SUCCESS.code) {
                    // Null data gives an empty list, and since the guard tests isNotEmpty, a later
                    // load will fetch again.
                    state.issueTypes = response.data?.toList() ?: emptyList()
                    if (state.selectedIssueType == null) state.agreed = true
                } else {
                    // A failed response with an empty msg shows nothing.
                    if (response.msg.isNotEmpty()) { TipDialogFacade.showTextTip(response.msg) }
                }
            }
        } catch (e: Exception) {
            AppEntry.scope.launch(Dispatchers.Main) {
                issueTypeLoading = false
                TipDialogFacade.showTextTip(e.message ?: DeviceInfoFacade.localize("global_toast_requestFailed"))
            }
        }
    }

    /**
     * Clears the attached list and the tracked paths, then navigates back.
     */
    suspend fun onBackClick() {
        if (submitting) return
        FeedbackFacade.clearCache()
        uploadedImagePaths.clear()
        state.imageUrls = emptyList()
        NavigationFacade.goBack(null, null)
    }

    fun setDescription(value: String) { state.description = value }

    /**
     * urgent shows the date picker and checked shows the time picker, and each show call clears
     * the other flag so only one picker is open.
     */
    fun showDatePicker() { state.checked = false; state.urgent = true }

    fun showTimePicker() { state.urgent = false; state.checked = true }

    /**
     * An id that is not in the loaded list is ignored, and the flags are then synced on
     * AppEntry.scope.
     */
    fun selectIssueType(id: Int) {
        val selected = state.issueTypes.firstOrNull { it.id == id } ?: return
        state.selectedIssueType = selected
        AppEntry.scope.launch { syncAfterIssueTypeChange(selected) }
    }

    suspend fun openMapPicker() {
        val issueType: FeedbackIssueTypeAllResponse = state.selectedIssueType ?: return
        if (!issueType.showSelectLocation) return
        // state.phone and state.email are parsed as Double, giving null when they are empty or not
        // numbers, and empty address or remark values are sent as null.
        NavigationFacade.navigateAndPopUpTo(PageType.MAP_PICKER_PAGE, MapPickerParam(MapScene.SEARCH, state.submitting, null, null, state.phone.toDoubleOrNull(), state.email.toDoubleOrNull(), state.address.ifEmpty { null }, state.remark.ifEmpty { null }, null, PageType.FEEDBACK_SUBMIT_PAGE), true, null)
    }

    suspend fun onScreenshotAddClick() {
        val issueType: FeedbackIssueTypeAllResponse = state.selectedIssueType ?: return
        // Does nothing when the type hides snapshots or when five images are already attached.
        if (!issueType.showSnapshot || maxImageCount - state.imageUrls.size <= 0) return
        // The arguments are a result callback, an empty lambda and two callbacks that each show
        // the request-failed tip.
        ImagePickerFacade.pickImage(false, { result ->
            viewModelScope.launch {
                // A result with an empty local path is dropped without any tip.
                if (result.localPath.isEmpty()) return@launch
                resolveImageUrl(result)?.let { url ->
                    val updatedImages = state.imageUrls.toMutableList()
                    if (updatedImages.size < maxImageCount) {
                        updatedImages.add(url)
                        uploadedImagePaths.add(url)
                        state.imageUrls = updatedImages
                    }
                } ?: run { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_requestFailed")) }
            }
        }, {},
            { viewModelScope.launch { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_requestFailed")) } },
            { viewModelScope.launch { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_requestFailed")) } })
    }

    /**
     * An index out of range is ignored. The file is deleted and untracked before a new list
     * without that entry replaces imageUrls.
     */
    fun removeScreenshot(index: Int) {
        if (index in state.imageUrls.indices) {
            uploadedImagePaths.remove(state.imageUrls[index])
            FileBridge.deleteIfPresent(state.imageUrls[index])
            val updatedImages = state.imageUrls.toMutableList()
            updatedImages.removeAt(index)
            state.imageUrls = updatedImages
        }
    }

    /**
     * Reads the draft again and reloads, but issue types are fetched only when the list is empty.
     */
    suspend fun refresh() {
        restoreDraft()
        load()
    }

    suspend fun onSubmitClick() {
        // The checks run in this order: issue type, then location, then description, then
        // screenshots. The first failing check shows the same empty-field tip and returns before
        // the loading indicator appears.
        val issueType: FeedbackIssueTypeAllResponse = state.selectedIssueType ?: run { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_empty")); return }
        if (issueType.showSelectLocation && (state.phone.isEmpty() || state.email.isEmpty())) { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_empty")); return }
        if (issueType.showInput && state.description.isEmpty()) { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_empty")); return }
        if (issueType.showSnapshot && state.imageUrls.isEmpty()) { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_empty")); return }
        // The loading indicator is shown with a 30 000 ms timeout.
        ToastFacade.showLoading(null, 30_000L)
        submitting = true
        // The request is a snapshot of the state at the moment of the click.
        val feedbackSubmitRequest = buildSubmitRequest(issueType)
        try {
            val result = FeedbackFacade.submitFeedback(feedbackSubmitRequest)
            AppEntry.scope.launch(Dispatchers.Main) {
                submitting = false
                ToastFacade.hideLoading()
                if (result.isSuccess) {
                    // On success the copied files are deleted before the confirm dialog opens, and
                    // that dialog's action navigates back.
                    removeImagePaths(uploadedImagePaths.toList())
                    DialogFacade.showConfirm("", result.message, DeviceInfoFacade.localize("global_button_confirm"), null, { NavigationFacade.goBack(null, null) }, null, false)
                } else {
                    if (result.message.isNotEmpty()) { TipDialogFacade.showTextTip(result.message) }
                    else { TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_requestFailed")) }
                }
            }
        } catch (e: Exception) {
            // An exception thrown by submitFeedback clears the busy flag and shows its message, or
            // the request-failed text when the message is null.
            AppEntry.scope.launch(Dispatchers.Main) { submitting = false; ToastFacade.hideLoading(); TipDialogFacade.showTextTip(e.message ?: DeviceInfoFacade.localize("global_toast_requestFailed")) }
        }
    }

    fun setSubmitAsSelf(value: Boolean) {
        // buildSubmitRequest later sends true as "2" and false as "1" in the who field.
        state.submitting = value
        state.searchText = if (value) DeviceInfoFacade.localize("global_user_you") else DeviceInfoFacade.localize("global_user_partner")
    }

    /**
     * agreed also serves as the visibility of the issue type sheet, and anonymous as the
     * visibility of the image sheet.
     */
    fun showIssueTypeSheet() { state.agreed = true }

    fun showImageSheet() { state.anonymous = true }

    fun hideDatePicker() { state.urgent = false }

    fun hideTimePicker() { state.checked = false }

    fun hideIssueTypeSheet() { state.agreed = false }

    fun hideImageSheet() { state.anonymous = false }

    /**
     * Takes the picked day, keeps the current time of day, closes the date picker and rebuilds the
     * text.
     */
    suspend fun confirmIssueDate(selected: Date) { state.date = mergeDate(state.date, selected); state.urgent = false; refreshDateTimeText() }

    /**
     * Keeps the current day, takes the picked hour and minute, and closes the time picker.
     */
    suspend fun confirmIssueTime(selected: Date) { state.date = mergeDateTime(state.date, selected); state.checked = false; refreshDateTimeText() }

    private fun padTwoDigits(value: Int): String { return if (value < digitLimit) "0$value" else "$value" }

    private fun refreshDateTimeText() {
        // When pending is false, both texts are emptied and the date is not formatted.
        if (!state.pending) { state.title = ""; state.subject = ""; return }
        state.title = DateBridge.formatWithType(state.date.time, TimeFormatType.YEAR_MONTH_DAY)
        // Uses Date.hours and Date.minutes in the default time zone, so 9:05 becomes "09:05".
        state.subject = "${padTwoDigits(state.date.hours)}:${padTwoDigits(state.date.minutes)}"
    }

    // Takes the day from selectedDate and keeps the time of currentDate.
    private suspend fun mergeDate(currentDate: Date, selectedDate: Date): Date {
        val currentCalendar = Calendar.getInstance(); currentCalendar.timeInMillis = currentDate.time
        val selectedCalendar = Calendar.getInstance(); selectedCalendar.timeInMillis = selectedDate.time
        // This three-argument set leaves hour, minute, second and millisecond from currentDate, so
        // 14:30 on day 1 with day 5 picked gives 14:30 on day 5.
        currentCalendar.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH))
        return currentCalendar.time
    }

    // Keeps the day of currentDate and takes hour and minute from selectedDate.
    private suspend fun mergeDateTime(currentDate: Date, selectedDate: Date): Date {
        val currentCalendar = Calendar.getInstance(); currentCalendar.timeInMillis = currentDate.time
        val selectedCalendar = Calendar.getInstance(); selectedCalendar.timeInMillis = selectedDate.time
        // If currentDate is 08:10:45 on day 3 and 17:25 is picked, the result is 17:25:00.000 on
        // day 3 once the lines below run.
        currentCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH), selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE))
        // Seconds and milliseconds are reset only here and not in mergeDate.
        currentCalendar.set(Calendar.SECOND, 0)
        currentCalendar.set(Calendar.MILLISECOND, 0)
        return currentCalendar.time
    }

    /**
     * Clears every field the type does not show, so hidden values are neither kept nor sent. A
     * null type changes nothing.
     */
    private suspend fun syncAfterIssueTypeChange(issueType: FeedbackIssueTypeAllResponse?) {
        if (issueType != null) {
            if (!issueType.showRadio) { state.submitting = false }
            if (!issueType.showInput) { state.description = "" }
            if (!issueType.showSelectLocation) { state.phone = ""; state.email = ""; state.address = ""; state.remark = "" }
            // Deletes the copied files as well as emptying the list.
            if (!issueType.showSnapshot) { removeImagePaths(state.imageUrls); state.imageUrls = emptyList() }
            state.selectedIssueType = issueType
            state.keyword = issueType.issueType ?: ""
            state.searchText = if (state.submitting) DeviceInfoFacade.localize("global_user_you") else DeviceInfoFacade.localize("global_user_partner")
            // The hint mirrors remark, so it is empty whenever the type hides location.
            state.hint = if (state.remark.isNotEmpty()) state.remark else ""
            // pending is set when either time flag is on, and it decides whether
            // refreshDateTimeText shows the date.
            state.pending = issueType.showSelectStartingTime || issueType.showSelectArrivalTime
            refreshDateTimeText()
        }
    }

    private suspend fun removeImagePaths(imagePaths: List<String>) {
        imagePaths.forEach { path ->
            FileBridge.deleteIfPresent(path)
            uploadedImagePaths.remove(path)
        }
        state.imageUrls = state.imageUrls.filterNot { imagePaths.contains(it) }
    }

    private fun restoreDraft() {
        // Without a param the state stays unchanged. The coordinates are written as strings, and a
        // null value becomes an empty string.
        val draftParam = NavigationFacade.getParam<FeedbackSubmitParam>(PageType.FEEDBACK_SUBMIT_PAGE) ?: return
        state.phone = draftParam.latitude?.toString() ?: ""
        state.email = draftParam.longitude?.toString() ?: ""
        state.address = draftParam.inputContent ?: ""
        // remark prefers formattedAddress and falls back to inputContent.
        state.remark = draftParam.formattedAddress ?: draftParam.inputContent ?: ""
    }

    /**
     * Returns null when FeedbackFacade gives no target path or when the copy fails, and in both
     * cases the caller shows the request-failed tip.
     */
    private suspend fun resolveImageUrl(result: PhotoPickResult): String? {
        val targetPath = FeedbackFacade.resolveImagePath(
            sourcePath = result.localPath,
            timestamp = result.createTimeMillis
        ) ?: return null

        val copied = FileBridge.copyFile(result.localPath, targetPath, true)
        if (copied) return targetPath

        return null
    }

    /**
     * Each optional field is filled only when its flag is on and is null otherwise. When either
     * time flag is set, both time fields carry the same state.date millis. Own and partner
     * coordinates come from NotificationHolder for every type.
     */
    private fun buildSubmitRequest(currentIssueType: FeedbackIssueTypeAllResponse): FeedbackSubmitSubmitIBO {
        val mineLocation = NotificationHolder.state.selfLocation
        val coupleLocation = NotificationHolder.state.partnerLocation
        val position = buildLocationInfo(mineLocation, coupleLocation)
        return FeedbackSubmitSubmitIBO(
            issueTypeId = currentIssueType.id,
            description = if (currentIssueType.showInput) state.description else null,
            screenList = if (currentIssueType.showSnapshot) state.imageUrls.toList() else null,
            who = if (currentIssueType.showRadio) "${if (state.submitting == true) "2" else "1"}" else null,
            choiceLatitude = if (currentIssueType.showSelectLocation) state.phone else null,
            choiceLongitude = if (currentIssueType.showSelectLocation) state.email else null,
            choiceName = if (currentIssueType.showSelectLocation) state.address else null,
            choiceAddress = if (currentIssueType.showSelectLocation) state.remark else null,
            positionInfo = position,
            latitude = mineLocation?.latitude?.toString(),
            longitude = mineLocation?.longitude?.toString(),
            otherLatitude = coupleLocation?.latitude?.toString(),
            otherLongitude = coupleLocation?.longitude?.toString(),
            startingTime = if (currentIssueType.showSelectStartingTime || currentIssueType.showSelectArrivalTime) state.date.time else null,
            arrivalTime = if (currentIssueType.showSelectStartingTime || currentIssueType.showSelectArrivalTime) state.date.time else null,
            showInput = currentIssueType.showInput,
            showRadio = currentIssueType.showRadio,
            showSnapshot = currentIssueType.showSnapshot,
            )
    }

    // Serializes both users' street and locate time into a JSON string, or null when no location is known.
    private fun buildLocationInfo(mineLocation: LocationInfoEntity?, coupleLocation: LocationInfoEntity?): String? {
        // When only one side is known, that side's fields are serialized and the other side's
        // fields are null.
        if (mineLocation == null && coupleLocation == null) return null
        return JsonBridge.toJsonOrNull(FeedbackSubmitPositionInfo(
            myStreet = mineLocation?.street,
            myGpsLocatetime = mineLocation?.gpsLocateTime,
            otherStreet = coupleLocation?.street,
            otherGpsLocatetime = coupleLocation?.gpsLocateTime
        ))
    }

    /**
     * Street and locate time for both users, where either side can be null. It is used only to
     * build the position JSON.
     */
    data class FeedbackSubmitPositionInfo(
        val myStreet: String?,
        val myGpsLocatetime: Long?,
        val otherStreet: String?,
        val otherGpsLocatetime: Long?
    )
}
