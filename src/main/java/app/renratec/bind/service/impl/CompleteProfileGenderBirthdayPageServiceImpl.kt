/*
 * Holds the gender and birthday choices for the profile-completion page and sends them to the
 * server. The state starts with the server's current time as the birthday. Each setter writes the
 * state and then re-checks whether the page is complete. Submitting reads the current state, saves
 * it through the profile repository, stores any returned user info in the account store and opens
 * the avatar and name page.
 */
package app.renratec.bind.service.impl

import ad.ServerClock
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import db.ProfileDataSource
import ec.BaseViewModel
import ec.UiIntent
import gb.CompleteProfileGenderBirthdayPageService
import gb.CompleteProfileState
import mn.TimeFormatter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设置生日和性别页数据层
 */
internal class CompleteProfileGenderBirthdayPageServiceImpl : BaseViewModel<CompleteProfileState, UiIntent>(), CompleteProfileGenderBirthdayPageService {

    private val logTag = "LoginFillInfoPageServiceImpl"

    // profile数据层
    private val profileRepository: ProfileDataSource = ProfileRepository()

    private val canSubmit = AtomicBoolean(true)

    /**
     * 初始状态，生日默认取当前时间
     */
    override fun createInitialState(): CompleteProfileState {
        // The birthday starts non-zero, so choosing a gender alone is enough to mark the page
        // complete.
        val currentTime = ServerClock.currentTime()
        val dateString = TimeFormatter.format(currentTime, "yyyy-MM-dd")
        return CompleteProfileState(
            birthday = currentTime,
            birthdayText = dateString
        )
    }

    override fun setGender(value: Boolean) {
        // true becomes 2 and false becomes 1; refreshCompletion treats 0 as no gender chosen.
        val genderValue = if (value) 2 else 1
        updateState { it.copy(gender = genderValue) }
        refreshCompletion()
    }

    override fun setBirthday(birthday: Long) {
        val birthdayText = TimeFormatter.format(birthday, "yyyy-MM-dd")
        updateState { it.copy(birthday = birthday, birthdayText = birthdayText) }
        refreshCompletion()
    }

    private fun refreshCompletion() {
        val gender = state.value.gender
        val birthday = state.value.birthday
        // Completion is only ever set to true here. For example, setGender(false) stores 1, the
        // birthday is already non-zero, so completed becomes true.
        if (gender != 0 && birthday != 0L) {
            updateState { it.copy(completed = true) }
        }
    }

    /**
     * 提交性别生日
     */
    override fun submitSexBirthdayInfo() {
        val gender = state.value.gender
        // The formatted yyyy-MM-dd text is sent, not the epoch millis kept in birthday.
        val birthday = state.value.birthdayText

        val userInfo = UserInfoBeanBase(
            birthday = birthday,
            sex = gender
        )

        request(
            updateState = { state, result ->
                state.copy(result = result)
            },
            block = {
                profileRepository.saveProfile(
                    ProfileSaveRequest(userInfo)
                )
            },
            onSuccess = { response ->
                response.selfBase?.let {
                    // The user info is only stored when the response has selfBase, but navigation
                    // below runs either way.
                    accountStore.saveUserInfo(UserInfoBean.fromBase(it), false)
                }
                // 跳转到完善资料下一步
                navigate("completeProfileAvatarNamePage")
            }
        )

    }

}
