package app.launch

import app.chat.business.PermissionBusinessImpl
import app.chat.business.UserAccountBusinessImpl
import app.model2.PairWithPartnerLoadOBO
import enums.PermissionType
import state.UserHolder

/**
 * The pairing hub's data and permissions: the own name card (avatar, nickname, bind code and the
 * share QR code) from the held profile, the camera before scanning, and the photo library before
 * the card is saved.
 */
object PermissionRepositoryImpl {

    /** Runs [onGranted] once the camera may be used. */
    suspend fun requestPermission(onGranted: suspend () -> Unit) {
        PermissionBusinessImpl.guardMediaPermission(PermissionType.CAMERA, onGranted)
    }

    /** Runs [onGranted] once the photo library may be written. */
    suspend fun requestPermissionOrFail(onGranted: suspend () -> Unit) {
        PermissionBusinessImpl.guardMediaPermission(PermissionType.PHOTO_LIBRARY, onGranted)
    }

    /** Refreshes the profile from the server, then reads the card. */
    suspend fun checkPermission(): PairWithPartnerLoadOBO {
        UserAccountBusinessImpl.refreshProfile()
        return getState()
    }

    /** The card as the held profile has it. */
    fun getState(): PairWithPartnerLoadOBO {
        val self = UserHolder.profile?.selfBase
        return PairWithPartnerLoadOBO(
            avatarUrl = self?.avatar.orEmpty(),
            nickName = self?.nickname.orEmpty(),
            bindCode = self?.bindCode.orEmpty(),
            qrCodeUrl = self?.shareCodeUrl.orEmpty(),
        )
    }
}
