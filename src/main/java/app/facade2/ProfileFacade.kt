package app.facade2

import app.chat.business.PartnerPairingBusinessImpl
import app.chat.business.UserAccountBusinessImpl
import app.facade.ToastFacade
import app.ibo.AccountProfile
import app.launch.ProfileSetup
import app.miniprogram.bridge.MiniProgramBridge
import app.model2.AccountProfileSourceOBO
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.AccountBindWxRequest
import app.renratec.bind.repository.request.AccountUnbindWxRequest
import enums.AccountMode
import enums.ResultCode
import gateway.AccountBindWxGateway
import gateway.AccountUnbindWxGateway
import state.UserHolder
import wechat.WeChatResult

/**
 * The account profile page's calls: the shown profile of the user or the partner, its edits,
 * the WeChat link, deleting the account and unpairing. Each edit returns true when the server
 * took it, so the page reloads.
 */
class ProfileFacade private constructor() {

    companion object {
        val instance = ProfileFacade()
    }

    /** The held profile of [mode]'s account, null while none is held. */
    fun profileFor(mode: AccountMode): AccountProfileSourceOBO? {
        val profile = UserHolder.profile ?: return null
        val base = (if (mode == AccountMode.PARTNER) profile.coupleBase else profile.selfBase) ?: return null
        return AccountProfileSourceOBO(
            avatarUrl = base.avatar.orEmpty(),
            nickname = base.nickname.orEmpty(),
            gender = base.sex ?: 0,
            zone = base.zone.orEmpty(),
            phone = base.phone.orEmpty(),
            isBindWx = base.isBindWx == true,
            isBindAppleId = base.isBindAppleId == true,
            isBindHuawei = base.isBindHuawei == true,
        )
    }

    /** Fetches the profile detail; null when the fetch fails. */
    suspend fun fetchProfile(mode: AccountMode): AccountProfileSourceOBO? {
        UserAccountBusinessImpl.refreshProfile() ?: return null
        return profileFor(mode)
    }

    suspend fun uploadProfileImage(mode: AccountMode, localPath: String): Boolean {
        val upload = ProfileSetup.uploadAvatar(localPath)
        if (!upload.success) {
            ToastFacade.showLoading(upload.message, null)
            return false
        }
        return save(mode, UserBaseEntity(avatar = upload.message))
    }

    suspend fun updateGender(mode: AccountMode, gender: Int): Boolean =
        save(mode, UserBaseEntity(sex = gender))

    suspend fun updateNickname(mode: AccountMode, nickname: String): Boolean =
        save(mode, UserBaseEntity(nickname = nickname))

    /** Unlinks WeChat when it is linked, else links it through a WeChat auth code. */
    suspend fun toggleWeChatLink(): Boolean {
        val linked = profileFor(AccountMode.SELF)?.isBindWx == true
        val response = if (linked) {
            AccountUnbindWxGateway.unbindAccountWx(AccountUnbindWxRequest())
        } else {
            if (!MiniProgramBridge.checkInstalled().installed) {
                ToastFacade.showLoading(app.facade.DeviceInfoFacade.localize("global_toast_AppIsNotInstalled"), null)
                return false
            }
            val auth = MiniProgramBridge.requestAuthCode("snsapi_userinfo", "wechat::bind", null)
            if (auth.result != WeChatResult.SUCCESS) return false
            AccountBindWxGateway.bindAccountWx(AccountBindWxRequest(auth.code))
        }
        return handle(response.code, response.msg)
    }

    /**
     * Linking an Apple ID: there is no Apple sign-in on this platform, so nothing changes and the
     * page does not reload.
     */
    suspend fun linkAppleId(): Boolean = false

    /** Linking a Huawei ID: the vendor sign-in is not part of this build, so nothing changes. */
    suspend fun linkHuaweiId(): Boolean = false

    /** Deletes the account on the server and clears the local session. */
    suspend fun deleteAccount() {
        UserAccountBusinessImpl.logoff()
    }

    /** Unpairs from the partner. */
    suspend fun unpair() {
        PartnerPairingBusinessImpl.unBind()
    }

    private suspend fun save(mode: AccountMode, base: UserBaseEntity): Boolean {
        val profile = if (mode == AccountMode.PARTNER) AccountProfile(coupleBase = base) else AccountProfile(selfBase = base)
        val result = UserAccountBusinessImpl.saveProfile(profile)
        if (!result.success) ToastFacade.showLoading(ProfileSetup.errorMessageOf(result.message), null)
        return result.success
    }

    private suspend fun handle(code: Int, message: String?): Boolean {
        if (code == ResultCode.SUCCESS.code) return true
        ToastFacade.showLoading(ProfileSetup.errorMessageOf(message), null)
        return false
    }
}
