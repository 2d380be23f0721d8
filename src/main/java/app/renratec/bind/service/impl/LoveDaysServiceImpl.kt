/*
 * View model for the anniversary settings screen. It loads the saved anniversary detail, lets the
 * user change the date and two on/off switches in state, and saves them when Back is handled.
 * getConfig stores the loaded response in detail. setConfig compares the current state against
 * that cached detail to skip the request when nothing changed, and refreshes the cache after a
 * successful save. Both save paths end by sending TrackUiIntent.Submit. The collectors started in
 * init keep flag and the two texts in state.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.repository.impl.AnniversaryDetailRepositoryImpl
import app.renratec.bind.repository.impl.AnniversarySaveRepositoryImpl
import app.renratec.bind.request.AnniversaryDetailRequest
import app.renratec.bind.request.AnniversarySaveRequest
import app.renratec.bind.response.AnniversaryDetailResponse
import base.BaseViewModel
import base.Toaster
import base.TrackUiIntent
import datetime.DateTimeUtils
import db.AnniversaryDetailRepository
import db.AnniversarySaveRepository
import lovedays.LoveDaysIntent
import lovedays.LoveDaysState
import time.TimeFormatter
import util.DaysUtil
import util.FlagUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 在一起纪
 *
 */
class LoveDaysServiceImpl : BaseViewModel<LoveDaysState, LoveDaysIntent>() {

    private val tag = "LoveDaysServiceImpl"

    private val detailRepository: AnniversaryDetailRepository by lazy { AnniversaryDetailRepositoryImpl() }

    private val saveRepository: AnniversarySaveRepository by lazy { AnniversarySaveRepositoryImpl() }
    /**
     * Cached server copy of the settings. It starts as a default response, so a Back before the
     * load finishes compares the state against those defaults.
     */
    private var detail = AnniversaryDetailResponse()

    val loadFlag: AtomicBoolean

    init {
        collectAndUpdate(flagFlow()) { state, flag-> state.copy(flag = flag) }
        collectAndUpdate(firstTextFlow()) { state, firstText-> state.copy(firstText = firstText) }
        collectAndUpdate(secondTextFlow()) { state, secondText-> state.copy(secondText = secondText) }

        // Starts true, so the first startLoadOnce call fetches the config and every later call
        // sees false and does nothing.
        loadFlag = AtomicBoolean(true)
    }

    /**
     * 仅在首次调用时加载配置
     */
    fun startLoadOnce() {
        if (loadFlag.get()) {
            loadFlag.set(false)
            getConfig()
        }
    }

    /**
     * Fetches the detail with a loading indicator. On success it caches the response and copies
     * days, date and both switches into state. A null date becomes the please-select resource id,
     * so state.date holds either a String or that id.
     */
    fun getConfig() {
        runRequest(
            updateState = { s, r -> s.copy(detailResult = r) },
            request = {

                detailRepository.execute(AnniversaryDetailRequest())
            },
            onSuccess = { data ->
                detail = data
                applyState { s ->
                    s.copy(
                        togetherDaysText = data.togetherDays.toString(),
                        date = data.date ?: R.string.common_please_select,
                        dayNoticeOn = data.dayNoticeOn,
                        splashShowOn = data.splashShowOn,
                    )
                }
            },
            withLoading = true,
        )
    }

    /**
     * 用于保存当前设置
     */
    private fun setConfig() {
        val s = state.value
        // The date is sent only when state.date is a String; the resource-id placeholder becomes
        // null here.
        val saveRequest = AnniversarySaveRequest(
            dayNotice = FlagUtil.fromBoolean(s.dayNoticeOn),
            splashShow = FlagUtil.fromBoolean(s.splashShowOn),
            date = s.date as? String
        )

        // When all three values equal the cached detail, no request is made, but the success toast
        // and Submit are still emitted, so Back ends the screen the same way in both cases.
        if (saveRequest.dayNotice == detail.dayNotice &&
            saveRequest.splashShow == detail.splashShow &&
            saveRequest.date == detail.date) {
            Toaster.show(this, R.string.common_save_success)
            launch { sendAction(TrackUiIntent.Submit) }
            return
        }


        // On success the cache is overwritten with the server's values, so a later Back with no
        // further changes takes the shortcut above.
        runRequest(
            updateState = { s, r -> s.copy(saveResult = r) },
            request = { saveRepository.execute(saveRequest) },
            onSuccess = { data ->
                detail.dayNotice = data.dayNotice
                detail.splashShow = data.splashShow
                detail.date = data.date
                detail.togetherDays = data.togetherDays
                Toaster.show(this, R.string.common_modification_successful)
               sendAction(TrackUiIntent.Submit)
            },
            withLoading = true,
        )
    }

    /**
     * 设置纪念日日期，并更新在一起的天数
     *
     * @param date
     */
    fun setAnniversaryDate(date: Long) {
        // The day count is derived from the picked time value by DaysUtil.count. The date is
        // stored as a yyyy-MM-dd string, which makes it a String for setConfig and PickDate.
        applyState { s ->
            s.copy(
                togetherDaysText = DaysUtil.count(date).toString(),
                date = TimeFormatter.format(date, "yyyy-MM-dd")!!
            )
        }
    }

    fun clickEvent(event: LoveDaysIntent) {
        launch {
            when (event) {
                is LoveDaysIntent.Submit -> sendAction(TrackUiIntent.Submit)
                is LoveDaysIntent.PickDate -> {
                    val date = state.value.date
                    // A String date is parsed back into a time value to preselect the picker;
                    // while the placeholder id is shown, the current time is used instead.
                    val cur = if (date is String) TimeFormatter.parse(date.toString(),"yyyy-MM-dd") else DateTimeUtils.now()
                    sendAction(LoveDaysIntent.SetDate(cur))
                }
                is LoveDaysIntent.ToggleDayNotice -> applyState { it.copy(dayNoticeOn = !it.dayNoticeOn) }
                is LoveDaysIntent.ToggleSplashShow -> applyState { it.copy(splashShowOn = !it.splashShowOn) }
                is LoveDaysIntent.Back -> setConfig()
                else -> {}
            }
        }
    }

    /**
     * Seeds the state from the fields' current flow values; the collectors in init then keep flag
     * and the texts in sync.
     */
    override fun createInitialState(): LoveDaysState =
        LoveDaysState(
            firstText = firstField().textFlow().value,
            firstTextState = firstField().displayState(false),
            secondText = secondField().textFlow().value,
            secondTextState = secondField().displayState(false),
            flag = flagField().valueFlow().value
        )

}
