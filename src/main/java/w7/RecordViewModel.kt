package w7

import android.content.Context
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.renratec.bind.framework.account.bean.AnniversaryHistoryBean
import app.renratec.bind.framework.account.bean.AnniversaryHistoryItemBean
import ext.currentApplication
import toast.ToastUtils

/**
 * The love-record page's state (bound as its layout's `viewModel`): the record list by date and its load events,
 * and the auto-record switches (places, watch), kept on the device. The record history has no route on the server
 * and no store in the app, so a load ends as failed (event -1) and the list stays empty.
 */
class RecordViewModel : ViewModel() {

    private val prefs get() = currentApplication().getSharedPreferences("love_record", Context.MODE_PRIVATE)

    val listData = MutableLiveData<MutableList<AnniversaryHistoryItemBean>>(ArrayList())

    /** A load's outcome: 0 loaded, -1 failed, -2 refresh finished, else the first changed position. */
    val eventLiveData = MutableLiveData<Pair<Int, AnniversaryHistoryBean>>()

    val needRefresh = MutableLiveData(false)

    val placeSwitch = MutableLiveData(false)

    val watchSwitch = MutableLiveData(false)

    /** Whether the switches may be changed; nothing in the app locks them. */
    val autoRecordEnabled = MutableLiveData(true)

    val appConfig = AppConfig()

    /** Reads the switches saved on the device. */
    fun initData() {
        placeSwitch.value = prefs.getBoolean(KEY_PLACE, false)
        watchSwitch.value = prefs.getBoolean(KEY_WATCH, false)
    }

    /** Asks for the first page ([refresh]) or the next one: the history has no source, so the load fails. */
    fun requestData(refresh: Boolean) {
        if (refresh) listData.value?.clear()
        eventLiveData.value = -1 to AnniversaryHistoryBean()
    }

    /** Keeps the switches on the device; the page has been seen, so its guide won't open by itself again. */
    fun saveState() {
        prefs.edit()
            .putBoolean(KEY_PLACE, placeSwitch.value == true)
            .putBoolean(KEY_WATCH, watchSwitch.value == true)
            .putBoolean(KEY_GUIDE_SHOWN, true)
            .apply()
    }

    fun onSwitchDenied(button: CompoundButton) {
        ToastUtils.show("暂不能修改自动记录")
    }

    inner class AppConfig {
        val guide = Guide()
    }

    inner class Guide {
        fun isShown(): Boolean = prefs.getBoolean(KEY_GUIDE_SHOWN, false)
    }

    private companion object {
        const val KEY_PLACE = "auto_record_place"
        const val KEY_WATCH = "auto_record_watch"
        const val KEY_GUIDE_SHOWN = "auto_record_guide_shown"
    }
}
