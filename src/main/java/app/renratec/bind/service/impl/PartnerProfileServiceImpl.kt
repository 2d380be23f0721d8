/*
 * A view model for a profile screen covering the user and their partner. It builds two item lists,
 * keeps the self list in step with the gender, avatar and nickname streams, and loads or saves the
 * anniversary through repository requests. Item clicks become one-off effects or navigation and do
 * not change state. The anniversary date string is kept outside the UI state and shared by
 * getConfig, onItemClick and updateDatetime. ensureConfigLoaded runs the anniversary fetch at most
 * once per instance, and uploadHelper must be assigned before changeAvatar runs.
 */
package app.renratec.bind.service.impl

import android.net.Uri
import androidx.lifecycle.asFlow
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.exchange.oss.UploadHelper
import app.renratec.bind.intent.MyProfileItemIntent
import app.renratec.bind.repository.impl.CoupleRepository
import app.renratec.bind.repository.impl.PartnerRepository
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.repository.impl.UserRepository
import app.renratec.bind.request.AnniversaryDetailRequest
import app.renratec.bind.request.AnniversarySaveRequest
import app.renratec.bind.request.CoupleUnbindRequest
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import ad.TimeProvider
import json.JsonUtils
import ec.BaseViewModel
import ec.NavigationIntent
import ec.ResultWrapper
import ec.navigateTo
import ec.showToast
import gb.CheckCoupleIntent
import gb.EditAnniversaryIntent
import gb.EditNicknameIntent
import gb.PartnerProfileState
import gb.PickAvatarIntent
import gb.UnbindIntent
import i7.ProfileItemType
import mn.TimeFormatter
import rb.TogetherDays
import rb.toGenderRes
import rb.toInt
import sb.SessionHolder
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class PartnerProfileServiceImpl : BaseViewModel<PartnerProfileState, Any>() {
    private val TAG = "PartnerProfileServiceImpl"

    private val userRepository by lazy { UserRepository() }
    private val partnerRepository by lazy { PartnerRepository() }
    private val profileRepository by lazy { ProfileRepository() }
    private val coupleRepository by lazy { CoupleRepository() }
    /**
     * Being lateinit, reading this before it has been assigned throws
     * UninitializedPropertyAccessException, and changeAvatar is the only reader.
     */
    lateinit var uploadHelper: UploadHelper
    private val genderFlow = userInfo.gender.liveData.asFlow()
    /**
     * Holds the last known anniversary as a yyyy-MM-dd string, and an empty value means none is
     * set. getConfig writes it, as does a successful updateDatetime.
     */
    private var anniversaryDate = ""
    /**
     * True means the anniversary fetch has not been started yet. ensureConfigLoaded sets it to
     * false before it fetches.
     */
    val configLoaded = AtomicBoolean(true)

    init {
        // Each gender emission is mapped through toGenderRes before it replaces the content of the
        // GENDER item in the self list.
        collectAndUpdate(genderFlow) { s, value -> s.copy(selfItems = updateItem(ProfileItemType.GENDER, value.toGenderRes())) }
        // 监听头像变化
        collectAndUpdate(avatarChanges) { s, v ->
            s.copy(selfItems = updateItem(ProfileItemType.AVATAR, v))
        }
        // 监听昵称变化
        collectAndUpdate(nicknameChanges) { s, v ->
            s.copy(selfItems = updateItem(ProfileItemType.NICKNAME, v), nickname = v)
        }
    }

    /**
     * isGroup true edits selfItems and false edits coupleItems. The matching item is replaced by a
     * copy with the new content inside a fresh list so reduce sees a new list. If no item
     * has the type, the list comes back with nothing changed.
     */
    private fun updateItem(type: ProfileItemType, content: Any? = null, isGroup: Boolean = true): List<MyProfileItemIntent> {
        val items = if (isGroup) uiState.value.selfItems.toMutableList() else uiState.value.coupleItems.toMutableList()
        val it = items.indexOfFirst { menu -> menu.type == type }
        if (it != -1) items[it] = items[it].copy(content = content)
        return items
    }

    /**
     * The anniversary row shows the please-select string until getConfig returns, and the MEETING
     * and ACTION rows carry no content. The cast of nickname to String throws if the value is null
     * or of another type.
     */
    override fun initialState(): PartnerProfileState {
        val selfItems = listOf(
            MyProfileItemIntent(ProfileItemType.AVATAR, userInfo.avatar.value, userInfo.avatarPlaceholder(false)),
            MyProfileItemIntent(ProfileItemType.NICKNAME, userInfo.nickname.value),
            MyProfileItemIntent(ProfileItemType.GENDER, userInfo.gender.value.toGenderRes(), clickable = false)
        )
        val coupleItems = listOf(
            MyProfileItemIntent(ProfileItemType.ANNIVERSARY, R.string.common_please_select),
            MyProfileItemIntent(ProfileItemType.MEETING),
            MyProfileItemIntent(ProfileItemType.ACTION)
        )
        return PartnerProfileState(
            selfItems = selfItems,
            coupleItems = coupleItems,
            nickname = userInfo.nickname.value as String
        )
    }

    /**
     * A null or empty date resets anniversaryDate and brings back the select prompt. Otherwise the
     * date is stored and the row label is built as the together title, the server's togetherDays
     * and the day word, so 120 days reads as title, 120, day. The raw result is also kept in
     * anniversaryDetailResult.
     */
    private fun getConfig() {
        launchRequest(
            block = { userRepository.execute(AnniversaryDetailRequest()) },
            onSuccess = {
                val date = it.date
                if (date.isNullOrEmpty()) {
                    anniversaryDate = ""
                    reduce { s -> s.copy(coupleItems = updateItem(ProfileItemType.ANNIVERSARY, R.string.common_please_select, false)) }
                } else {
                    anniversaryDate = date
                    reduce { s ->
                        s.copy(
                            coupleItems = updateItem(
                                ProfileItemType.ANNIVERSARY,
                                "${App.instance.getString(R.string.meeting_circle_title_together)} ${it.togetherDays} ${App.instance.getString(R.string.common_day)}",
                                false
                            )
                        )
                    }
                }
            },
            showLoading = true,
            reducer = { s, r -> s.copy(anniversaryDetailResult = r) }
        )
    }

    /**
     * Each listed type maps to exactly one effect or route, and any other type falls through the
     * else branch and does nothing.
     */
    fun onItemClick(enum: ProfileItemType) {
        launch {
            when (enum) {
                ProfileItemType.AVATAR -> {
                    sendEffect(PickAvatarIntent)
                }

                ProfileItemType.NICKNAME -> {
                    sendEffect(EditNicknameIntent)
                }

                ProfileItemType.ANNIVERSARY -> {
                    // 如果日期为空，则取当前日期
                    val date = if (anniversaryDate.isEmpty()) {
                        // With no stored date the picker is seeded with the current time.
                        // Otherwise the stored string is parsed with the same pattern that
                        // updateDatetime uses to format it.
                        TimeProvider.nowMillis()
                    } else {
                        TimeFormatter.parse(anniversaryDate, "yyyy-MM-dd")
                    }
                    sendEffect(EditAnniversaryIntent(date))
                }

                ProfileItemType.MEETING -> navigateTo("meetingHistoryPage")

                ProfileItemType.ACTION -> navigateTo("activityLogPage")

                ProfileItemType.UNBIND -> {
                    sendEffect(UnbindIntent)
                }

                ProfileItemType.BACK -> {
                    sendEffect(NavigationIntent.Back)
                }

                else -> {}
            }
        }
    }

    /** 仅在首次调用时加载配置 */
    fun ensureConfigLoaded() {
        // On the first call the flag is still true, so it is cleared and the fetch starts. Later
        // calls find it false and return at once.
        if (configLoaded.get()) {
            configLoaded.set(false)
            getConfig()
        }
    }

    /**
     * After a successful unbind the couple is cleared from the session, a log line is written and
     * CheckCoupleIntent is sent so the UI re-checks the couple status. The result is stored in
     * unbindResult.
     */
    fun unBind() {
        launchRequestSimple(
            block = { coupleRepository.execute(CoupleUnbindRequest()) },
            onSuccess = {
                SessionHolder.instance.clearCouple()
                wo.Logger.log("CheckHaveLover")
                sendEffect(CheckCoupleIntent)
            },
            showLoading = true,
            reducer = { s, r -> s.copy(unbindResult = r) }
        )
    }

    /**
     * The comparison uses the formatted day, not the raw millis. Two timestamps on the same
     * calendar day therefore format the same and return early without a request.
     */
    fun updateDatetime(datetime: Long) {
        val formatted = TimeFormatter.format(datetime, "yyyy-MM-dd")
        // 如果日期没有真的变化
        if (formatted == anniversaryDate) {
            return
        }
        val request = AnniversarySaveRequest(isDirect = true.toInt(), isQualify = true.toInt(), date = formatted)
        // On success the label counts days locally with TogetherDays.daysSince(datetime) instead
        // of using a server value. anniversaryDate changes only after success, so after a failure
        // the old date is still the one compared on the next call.
        launchRequestWithError(
            reducer = { s, r -> s.copy(anniversarySaveResult = r) },
            block = { partnerRepository.execute(request) },
            onSuccess = {
                reduce { s ->
                    s.copy(
                        coupleItems = updateItem(
                            ProfileItemType.ANNIVERSARY,
                            "${App.instance.getString(R.string.meeting_circle_title_together)} ${TogetherDays.daysSince(datetime)} ${App.instance.getString(R.string.common_day)}",
                            false
                        )
                    )
                }
                anniversaryDate = formatted
                showToast(R.string.common_modification_successful)
            },
            onError = { showToast(R.string.common_modification_failed) }
        )
    }

    /**
     * The path is wrapped as a file Uri and uploaded, and the returned URL goes into a profile
     * save request. The response goes through a JSON round trip into UserInfoBean and is saved to
     * the session. avatarState is set to Loading when the block starts and back to Idle on either
     * outcome, so the loading indicator always clears.
     */
    fun changeAvatar(avatar: String) {
        launchRequest(
            block = {
                reduce { s -> s.copy(avatarState = ResultWrapper.Loading) }
                val avatarUri = Uri.fromFile(File(avatar))
                val avatarUrl = uploadHelper.uploadAvatar(avatarUri)
                val request = ProfileSaveRequest(userInfo = UserInfoBeanBase(avatar = avatarUrl))
                profileRepository.execute(request)
            },
            onSuccess = {
                val json = JsonUtils.toJson(it)
                val userInfo = JsonUtils.fromJson<UserInfoBean>(json)
                SessionHolder.instance.saveUser(userInfo, false)
                reduce { s -> s.copy(avatarState = ResultWrapper.Idle) }
            },
            onError = { reduce { s -> s.copy(avatarState = ResultWrapper.Idle) } },
            showLoading = true
        )
    }

    /**
     * The response takes the same JSON round trip into UserInfoBean and is saved to the session.
     * Apart from recording profileSaveResult, this method does not change the state itself.
     */
    fun changeNickname(nickname: String) {
        launchRequest(
            block = {
                val request = ProfileSaveRequest(userInfo = UserInfoBeanBase(nickname = nickname))
                profileRepository.execute(request)
            },
            onSuccess = {
                val json = JsonUtils.toJson(it)
                val userInfo = JsonUtils.fromJson<UserInfoBean>(json)
                SessionHolder.instance.saveUser(userInfo, false)
            },
            showLoading = true,
            reducer = { s, r -> s.copy(profileSaveResult = r) }
        )
    }
}
