package viewmodel

import analytics.Analytics
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.request.ProfileSaveRequest
import enums.ResultCode
import gateway.PartnerQueryGateway
import gateway.ProfileSaveGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import repository.CoupleBindRepository
import state.UserHolder
import toast.ToastUtils

/**
 * The invitation page (opened from a link with the inviter's bind code): shows the inviter, lets the
 * user fill in their own name, avatar and phone region, then saves them (/profile/save) and pairs with
 * the inviter (/couple/bind), closing the page.
 */
class InviteLoverPresenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var activity: Activity? = null
    private var bindCode: String? = null
    private var avatarUrl: String? = null

    val region = MutableLiveData("86")
    val name = MutableLiveData("")
    val inviterName = MutableLiveData("")
    val inviterAvatar = MutableLiveData("")

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun detach(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }

    fun release() = scope.cancel()

    /** Fills the page: the own name and avatar, and the inviter found by [code]. */
    fun loadData(code: String?, activity: Activity) {
        bindCode = code
        name.value = UserHolder.accountInfo?.nickname.orEmpty()
        avatarUrl = UserHolder.accountInfo?.avatar
        if (code.isNullOrEmpty()) return
        scope.launch {
            val inviter = runCatching { PartnerQueryGateway.queryPartner(PartnerQueryRequest(bindCode = code)) }.getOrNull()?.data
                ?: return@launch
            inviterName.value = inviter.nickname
            inviterAvatar.value = inviter.avatar
        }
    }

    /** The name field shows [name] and writes what is typed back into it. */
    fun bindNameInput(activity: Activity, editText: EditText, owner: LifecycleOwner) {
        name.observe(owner) { if (it != editText.text.toString()) editText.setText(it) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (name.value != s.toString()) name.value = s.toString()
            }
        })
    }

    fun handleRegionClick(view: View, openPicker: () -> Unit) {
        Analytics.track("bind_region_click", "click", suppressMinorEvent = true)
        openPicker()
    }

    fun setRegion(region: String) {
        this.region.value = region
    }

    fun setAvatarUrl(url: String) {
        avatarUrl = url
    }

    /** Saves the own name and avatar, then pairs with the inviter; the page closes once paired. */
    fun bind() {
        val code = bindCode
        val nickname = name.value.orEmpty().trim()
        if (code.isNullOrEmpty()) {
            ToastUtils.show("邀请码无效")
            return
        }
        if (nickname.isEmpty()) {
            ToastUtils.show("请填写昵称")
            return
        }
        scope.launch {
            try {
                val saved = ProfileSaveGateway.saveProfile(
                    ProfileSaveRequest(selfBase = UserBaseEntity(avatar = avatarUrl, nickname = nickname))
                )
                if (saved.code != ResultCode.SUCCESS.code) {
                    ToastUtils.show(saved.msg)
                    return@launch
                }
                val response = CoupleBindRepository.bind(BindPartnerRequest(region.value!!, null, code, 1))
                if (response.code != ResultCode.SUCCESS.code) {
                    ToastUtils.show(response.msg)
                    return@launch
                }
                Analytics.track("bind_success", "click", suppressMinorEvent = true)
                activity?.finish()
            } catch (e: Exception) {
                ToastUtils.show(e.message)
            }
        }
    }
}
