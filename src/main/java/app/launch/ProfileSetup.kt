/*
 * Handles profile setup: it fetches a name and avatar through WeChat authorization, uploads a
 * local avatar, and saves the avatar, nickname and gender to the server. getWechatInfo runs three
 * steps in order: the install check, the auth code request and the account lookup. It stops at the
 * first failure and returns a localized message. saveProfile uploads avatars that do not start
 * with http through uploadAvatar, then sends the profile. On success it writes the profile the
 * server returns to local storage through ProfileFacade. errorMessageOf gives the shared failure
 * text for both server paths.
 */
package app.launch

import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.AccountWxInfoRequest
import app.renratec.bind.repository.request.ProfileSaveRequest
import app.bridge.FileFacade
import app.bridge.ProfileFacade
import app.facade.DeviceInfoFacade
import app.ibo.AccountProfile
import app.miniprogram.bridge.MiniProgramBridge
import model.SaveResult
import model.WechatResult
import app.bridge2.BooleanConverterBridge
import app.bridge2.StringBridge
import gateway.AccountWxInfoGateway
import gateway.ProfileSaveGateway
import enums.FileType
import enums.ImageType
import enums.ResultCode
import wechat.WeChatResult

object ProfileSetup {
    
    suspend fun getWechatInfo(): WechatResult {
        if (!MiniProgramBridge.checkInstalled().installed) {
            return WechatResult(false, DeviceInfoFacade.localize("global_toast_AppIsNotInstalled"), "", "")
        }
        // The auth request uses fixed argument values. Only a SUCCESS result goes on to the
        // account lookup; any other outcome returns the upload-failed text.
        val authResultof = MiniProgramBridge.requestAuthCode("snsapi_userinfo", "wechat::avatar", "avatar")
        if (authResultof.result == WeChatResult.SUCCESS) {
            val wxAuthCode = authResultof.code
            val response = AccountWxInfoGateway.fetchAccountWxInfo(AccountWxInfoRequest(wxAuthCode))
            // Both a success code and non-null data are needed. A success code with null data is
            // treated as a failure and reports the server message.
            if (response.code == ResultCode.SUCCESS.code && response.data != null) {
                val info = response.data
                // The WeChat name is cut to at most 11 characters
                val wxName = if (info.wxName.length > 11) info.wxName.substring(0, 11) else info.wxName
                return WechatResult(true, "", info.wxAvatar, wxName)
            } else {
                return WechatResult(false, errorMessageOf(response.msg), "", "")
            }
        } else {
            return WechatResult(false, DeviceInfoFacade.localize("global_toast_uploadFailed"), "", "")
        }
    }

    suspend fun ensureRemoteAvatar(avatar: String): String {
        val normalizedAvatar = StringBridge.nullToEmpty(avatar)
        // Only values that start with http, in any letter case, are passed to resolveFileUrl.
        // Anything else, including an empty value, comes back unchanged.
        return if (StringBridge.startsWithText(normalizedAvatar, "http", ignoreCase = true)) {
            FileFacade.resolveFileUrl(normalizedAvatar, ImageType.COMMON_IMAGE)
        } else {
            normalizedAvatar
        }
    }

    // Falls back to the generic failure text when the server sent no message
    fun errorMessageOf(raw: String?): String {
        return if (StringBridge.isBlankText(raw)) DeviceInfoFacade.localize("global_toast_requestFailed") else raw!!
    }

    suspend fun saveProfile(avatar: String, nickname: String, gender: Int): SaveResult {
        var finalAvatar = avatar
        // A local avatar path is uploaded first; remote URLs are saved as they are
        if (!StringBridge.startsWithText(avatar, "http", ignoreCase = true)) {
            val uploadResult = uploadAvatar(avatar)
            // A failed upload's result is returned as it is. On success, its message field holds
            // the server path rather than display text.
            if (!uploadResult.success) return uploadResult
            finalAvatar = uploadResult.message
            if (StringBridge.isBlankText(finalAvatar)) return SaveResult(false, DeviceInfoFacade.localize("global_toast_uploadFailed"))
        }
        val accountProfile = AccountProfile(
            selfBase = UserBaseEntity(avatar = finalAvatar, nickname = nickname, sex = gender)
        )
        // If the conversion yields null, an empty request is sent instead.
        val request = BooleanConverterBridge.convertToType(accountProfile, ProfileSaveRequest()) ?: ProfileSaveRequest()
        val response = ProfileSaveGateway.saveProfile(request)
        if (response.code != ResultCode.SUCCESS.code) {
            return SaveResult(false, errorMessageOf(response.msg))
        }
        // If the body is missing or the conversion fails, the local update is skipped, but the
        // method still reports success.
        response.data?.let {
            val updatedProfile = BooleanConverterBridge.convertToType(it, AccountProfile())
            updatedProfile?.let { which -> ProfileFacade.updateLocalProfile(which) }
        }
        return SaveResult(true, "")
    }

    suspend fun uploadAvatar(localPath: String): SaveResult {
        val serverPath = FileFacade.uploadFile(localPath, FileType.AVATAR, null)
        return if (StringBridge.isBlankText(serverPath)) SaveResult(false, DeviceInfoFacade.localize("global_toast_uploadFailed")) else SaveResult(true, serverPath)
    }
}
