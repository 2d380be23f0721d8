/*
 * Backs a profile-completion screen whose state holds an avatar, a nickname and one flag. Editing
 * the nickname updates state and then recomputes the flag. The avatar is set directly or filled
 * from WeChat, which also supplies a shortened nickname. On submit, a local avatar is first
 * uploaded to OSS under a random key, and then the profile is saved. A successful save updates the
 * stored user info and sends a navigation event home.
 */
package app.renratec.bind.service.impl

import account.AccountManager
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.repository.impl.WxInfoRepository
import app.renratec.bind.request.AccountWxInfoRequest
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import authrequest.WxAuthRequest
import base.BaseViewModel
import codec.ByteCodec
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import contract.CompleteProfileContract
import contract.CompleteProfileState
import contract.NavigateToHome
import contract.NextClicked
import crypto.CryptoUtils
import db.ProfileSource
import java.util.concurrent.atomic.AtomicBoolean
import osstoken.OssTokenManager
import wechat.WechatManager
import wechat.WechatResult

class CompleteProfileAvatarNameNamePageServiceImpl :
    BaseViewModel<CompleteProfileState, Any>(),
    CompleteProfileContract {
    private val tag = "LoginFillInfoAvatarPageServiceImpl"
    private val profileRepository: ProfileSource = ProfileRepository()
    private val wxInfoRepository = WxInfoRepository()
    private val isFirstLoad = AtomicBoolean(true)
    /**
     * Built on first upload only; the provider asks OssTokenManager for a federation token
     * whenever the client requests credentials.
     */
    private val ossClient: OSSClient by lazy {
        OSSClient(
            App.instance(),
            "https://oss-cn-shanghai.aliyuncs.com",
            object : OSSFederationCredentialProvider() {
                override fun getFederationToken(): OSSFederationToken = OssTokenManager.federationToken()
            }
        )
    }

    /**
     * Both strings start empty and the flag false, which is what refreshSubmitEnabled would
     * compute for an empty nickname.
     */
    override fun initialState(): CompleteProfileState = CompleteProfileState("", "", false)

    override fun updateNickname(nickname: String) {
        setState { copy(nickname = nickname) }
        refreshSubmitEnabled()
    }

    override fun submitInfo() {
        // Values are captured before the request starts, so the upload and save use what was on
        // screen at the moment of submitting.
        val lavatar = state.value.avatar
        val lnickname = state.value.nickname
        request(
            reducer = { state, result -> state.copy(saveResult = result) },
            createSource = {
                // Remote avatars are saved as they are; local files are uploaded first
                val avatarUrl = if (lavatar.startsWith("http")) lavatar else uploadAvatarToOss(lavatar)
                profileRepository.save(
                    ProfileSaveRequest(UserInfoBeanBase(avatar = avatarUrl, nickname = lnickname))
                )
            },
            onSuccess = { response ->
                response.selfBase?.let { userInfoStore().update(UserInfoBean.fromBase(it), false) }
                sendEvent(NavigateToHome)
            }
        )
    }

    private suspend fun getWxCode(): String {
        val result = WechatManager.requestAuth(WxAuthRequest())
        // Any non-Success result is thrown, which aborts createSource before the WeChat info
        // lookup runs.
        if (result !is WechatResult.Success) {
            throw Exception("获取微信信息失败 $result")
        }
        return result.data.code
    }

    override fun getWechatAvatar() {
        // Without WeChat installed only a toast is shown and no request starts.
        if (!WechatManager.isWxInstalled()) {
            showToast(R.string.wx_install_hint)
            return
        }
        request(
            reducer = { state, result -> state.copy(wxInfo = result) },
            createSource = {
                val code = getWxCode()
                wxInfoRepository.getWxInfo(AccountWxInfoRequest(code))
            },
            onSuccess = { response ->
                val avatar = response.wxAvatar
                val name = response.wxName
                setAvatar(avatar)
                // The WeChat name is cut to at most 11 characters
                updateNickname(name.take(11))
            },
        )
    }

    override fun onNext() {
        sendEvent(NextClicked)
    }

    override fun setAvatar(avatar: String) {
        setState { copy(avatar = avatar) }
    }

    override fun refreshSubmitEnabled() {
        // The flag follows the nickname: on while it has text, off again once it is cleared.
        setState { copy(isLoading = nickname.isNotEmpty()) }
    }

    private suspend fun uploadAvatarToOss(localPath: String): String {
        // 128 random bytes are encoded and hashed, so each upload gets a fresh file name inside
        // the user's folder.
        val randomBuffer = ByteArray(128)
        CryptoUtils.random().nextBytes(randomBuffer)
        val random = CryptoUtils.hasher().hash(ByteCodec.encode(randomBuffer))
        val guid = AccountManager
            .instance().session().userIdProvider().invoke()
        val fileName = "bind-u/user-avatar/$guid/${random}.png"
        val put = PutObjectRequest("elf-deco", fileName, localPath)
        put.metadata = ObjectMetadata().apply { contentType = "image/png" }

        // A status other than 200 throws, so submitInfo never calls save with a failed upload; on
        // success the object key, not a full URL, is returned.
        val putResult = ossClient.putObject(put)
        if (putResult.statusCode != 200) {
            throw Exception("上传到OSS失败，状态码: ${putResult.statusCode}")
        }
        return put.objectKey
    }

}
