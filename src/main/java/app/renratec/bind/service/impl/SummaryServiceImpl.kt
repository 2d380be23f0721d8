/*
 * Keeps a summary screen's state. The initial state copies the current name-visibility, privacy
 * and display-name values, and the init block keeps those fields in step with their flows. Report
 * data is fetched by requestData, which runs only through loadInitialData (once, while
 * pendingInitialLoad is true) or through refreshIfPending (after openPartnerProfilePage has set
 * pendingRefresh). A successful response updates the activity, location, anniversary-digit and
 * guide-prompt fields.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.intent.SummaryDataLocationItemIntent
import app.renratec.bind.repository.impl.DailyReportRepositoryImpl
import app.renratec.bind.request.DailyReportAllRequest
import app.renratec.bind.response.DailyReportAllResponse
import base.BaseViewModel
import db.DailyReportRepository
import viewstate.SummaryState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 概述服务
 */
class SummaryServiceImpl : BaseViewModel<SummaryState, Any>() {


    private val tag = "SummaryServiceImpl"
    private val repository: DailyReportRepository = DailyReportRepositoryImpl()
    val pendingInitialLoad = AtomicBoolean(true)
    private var pendingRefresh = AtomicBoolean(false)

    override fun createInitialState(): SummaryState {
        return SummaryState(
            nameVisible = appSettings().nameVisibleFlow().value,
            myPrivacyAllow = myAccount().privacyAllowFlow().value,
            myAvatarRes = myAccount().avatarRes(false),
            partnerDisplayName = partnerAccount().displayNameFlow().value,
            myDisplayName = myAccount().displayNameFlow().value
        )
    }

    init {
        collectAndUpdate(observeNameVisible(), { copy(nameVisible = it) })
        collectAndUpdate(observeMyPrivacyAllow(), { copy(myPrivacyAllow = it) })
        collectAndUpdate(observePartnerDisplayName(), { copy(partnerDisplayName = it) })
        collectAndUpdate(observeMyDisplayName(), { copy(myDisplayName = it) })
    }


    /**
     * Splits the day count into decimal digits, most significant first, and left-pads them with
     * "0" to five entries, so 42 gives 0,0,0,4,2. Null and 0 both give five zeros, and the sign of
     * a negative count is dropped. Counts above 99999 give more than five entries, because repeat
     * does nothing when its count is negative.
     */
    private fun toPaddedDigits(days: Int?): List<String> =
        (days ?: 0).let { raw ->
            val list = mutableListOf<String>()
            var value = abs(raw)
            while (value > 0) {
                list.add(0, (value % 10).toString())
                value /= 10
            }
            if (list.isEmpty() && days == 0) list.add("0")
            repeat(5 - list.size) { list.add(0, "0") }
            list
        }

    fun loadInitialData() {
        if (pendingInitialLoad.get()) {
            pendingInitialLoad.set(false)
            requestData()
        }
    }


    fun refreshIfPending() {
        if (pendingRefresh.get()) {
            pendingRefresh.set(false)
            requestData()
        }
    }


    /**
     * Null fields in the response keep their previous values. togetherDaysDigits is always
     * replaced. showGuidePrompt becomes true unless anniversary.setting is exactly true, which
     * includes the case where anniversary is null.
     */
    private fun requestData() {

        launchRequest(
            reduceResult = { state, result -> state.copy(result = result) },
            requestFn = { repository.request(DailyReportAllRequest()) },
            onSuccess = { resp: DailyReportAllResponse ->
                val location = resp.arriveList?.map {
                    SummaryDataLocationItemIntent(it)
                }
                val digits = toPaddedDigits(resp.anniversary?.togetherDays)
                updateState { old ->
                    old.copy(

                        walk = resp.step ?: old.walk,
                        bedTime = resp.sleep ?: old.bedTime,
                        playing = resp.playing ?: old.playing,
                        love = resp.screen ?: old.love,
                        lx = location ?: uiState().value.lx,
                        togetherDaysDigits = digits,
                        showGuidePrompt = resp.anniversary?.setting != true
                    )
                }
            },
            showLoading = true
        )
    }


    fun openPartnerProfilePage() {
        // The flag is set before navigating, so the next refreshIfPending call reloads the data
        // once.
        pendingRefresh.set(true)
        navigate("partnerProfilePage")
    }

}
