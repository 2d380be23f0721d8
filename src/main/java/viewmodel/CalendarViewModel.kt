package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.renratec.bind.module.calendar.model.CalendarConfig
import clock.AppClock
import dialog.LoadingHelper
import repository.CalendarRepository
import repository.ScheduleStore
import state.UserHolder
import util.ThreadUtils

/**
 * The anniversary screens' state: the saved anniversary config (CalendarRepository) and, for the
 * editor, the date being chosen (0 = none yet), the reminder and splash switches and the VIP state
 * that the switches need.
 */
class CalendarViewModel(application: Application) : AndroidViewModel(application) {

    private val config = MutableLiveData<CalendarConfig?>()

    val targetTime = MutableLiveData(0L)
    val remindEnabled = MutableLiveData(false)
    val splashEnabled = MutableLiveData(false)
    val vipState = MutableLiveData<Boolean>()

    /** The saved config, read from the repository when first asked for. */
    fun calendarConfig(): LiveData<CalendarConfig?> {
        if (!config.isInitialized) config.value = CalendarRepository.current()
        return config
    }

    /** Fills the editor from the saved config (the defaults when none is saved) and the account's VIP state. */
    fun load() {
        val saved = CalendarRepository.current()
        config.value = saved
        val shown = saved ?: CalendarConfig.createDefault()
        targetTime.value = shown.setTime
        remindEnabled.value = shown.isReminder
        splashEnabled.value = shown.isShowSplash
        vipState.value = UserHolder.isVip()
    }

    /** Saves the chosen date and switches, with the reminder as given; [listener] hears the outcome. */
    fun saveSchedule(remindEnabled: Boolean, listener: ScheduleStore.Listener) {
        val edited = (config.value ?: CalendarConfig.createDefault()).copy(
            setTime = targetTime.value ?: 0L,
            isReminder = remindEnabled,
            isShowSplash = splashEnabled.value ?: false,
            lastModifiedTime = AppClock.currentTime()
        )
        ScheduleStore.save(getApplication(), edited, object : ScheduleStore.Listener by listener {
            override fun onSuccess() {
                ThreadUtils.runOnMain { config.value = edited }
                listener.onSuccess()
            }
        })
    }

    /** Saves with the switches as they stand, then closes the loading dialog the screen opened. */
    fun save() {
        saveSchedule(remindEnabled.value ?: false, object : ScheduleStore.Listener {
            override fun onSuccess() = ThreadUtils.runOnMain { LoadingHelper.dismiss() }

            override fun onError(message: String) = ThreadUtils.runOnMain { LoadingHelper.dismiss() }

            override fun onProgress(progress: Int) {}
        })
    }
}
