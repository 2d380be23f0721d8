package viewmodel

import analytics.Analytics
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import enums.ResultCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.SearchLoverRepository
import toast.ToastUtils

/**
 * The partner search screen's logic: the search mode (1 = by phone number in the chosen region, else by
 * bind code), the typed text, the search itself, the confirmation and the pairing; the screen observes
 * the events it raises.
 */
class SearchLoverPresenter(private val repository: SearchLoverRepository) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var searchMode = 1
    private var inputText = ""
    private var searchedCode = ""

    /** The phone number's region code. */
    val region = MutableLiveData("86")
    val inputFocused = MutableLiveData(false)

    private val clearInput = MutableLiveData<Unit>()
    private val search = MutableLiveData<Unit>()
    private val confirmDialog = MutableLiveData<Unit>()
    private val showKeyboard = MutableLiveData<Unit>()
    private val bindSuccess = MutableLiveData<Unit>()

    fun clearInputEvent(): LiveData<Unit> = clearInput
    fun searchEvent(): LiveData<Unit> = search
    fun confirmDialogEvent(): LiveData<Unit> = confirmDialog
    fun showKeyboardEvent(): LiveData<Unit> = showKeyboard
    fun bindSuccessEvent(): LiveData<Unit> = bindSuccess

    /** Mode 1 (by phone) starts typing at once: the keyboard opens. */
    fun setSearchMode(mode: Int) {
        searchMode = mode
        if (mode == 1) showKeyboard.value = Unit
    }

    fun setRegion(region: String) {
        this.region.value = region
    }

    fun setInputFocused(focused: Boolean) {
        inputFocused.value = focused
    }

    fun setInputText(text: String) {
        inputText = text
    }

    /** The field's clear button. */
    fun clearInput() {
        inputText = ""
        clearInput.value = Unit
    }

    /** The keyboard's search key (or a filled-in code): the screen reads its field and calls [search]. */
    fun onSearchAction(view: View) {
        search.value = Unit
    }

    /** Looks the partner up; one who is found and not paired yet is offered for confirmation. */
    fun search(code: String) {
        scope.launch {
            val response = runCatching { query(code) }.getOrElse {
                ToastUtils.show(it.message)
                return@launch
            }
            val partner = response.data
            when {
                response.code != ResultCode.SUCCESS.code || partner == null -> ToastUtils.show(response.msg)
                partner.isBind -> ToastUtils.show("对方已绑定")
                else -> {
                    searchedCode = code
                    confirmDialog.value = Unit
                }
            }
        }
    }

    fun onConfirmClicked() {
        Analytics.logEvent("bind_confirm_click", "click")
    }

    /** Pairs with the partner found by the last search. */
    fun bindLover() {
        val code = searchedCode
        scope.launch {
            val response = runCatching { bind(code) }.getOrElse {
                ToastUtils.show(it.message)
                return@launch
            }
            if (response.code == ResultCode.SUCCESS.code) bindSuccess.value = Unit else ToastUtils.show(response.msg)
        }
    }

    private suspend fun query(code: String) =
        if (searchMode == 1) repository.search(region.value!!, code, null) else repository.search(region.value!!, null, code)

    private suspend fun bind(code: String) =
        if (searchMode == 1) repository.bind(region.value!!, code, null) else repository.bind(region.value!!, null, code)
}
