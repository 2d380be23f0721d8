/*
 * Holds one profile-save payload as nine nullable parts: five self parts, three couple parts and a
 * self push token. Each part defaults to null, so a caller sets only the parts it sends.
 */
package app.renratec.bind.exchange.network

import app.renratec.bind.util.account.bean.SelfPushToken
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import app.renratec.bind.util.account.bean.UserInfoBeanMiniReport
import app.renratec.bind.util.account.bean.UserInfoBeanSafety
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import app.renratec.bind.util.account.bean.UserInfoBeanSettingNotify

import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi use ProfileSaveDTOJsonAdapter, which reads and writes these nine
 * properties under the same names.
 */
@JsonClass(generateAdapter = true)
data class ProfileSaveDTO(
    val selfBase: UserInfoBeanBase? = null,
    val selfSetting: UserInfoBeanSetting? = null,
    val selfSafety: UserInfoBeanSafety? = null,
    val selfMiniReport: UserInfoBeanMiniReport? = null,
    val selfSettingNotify: UserInfoBeanSettingNotify? = null,
    val coupleBase: UserInfoBeanBase? = null,
    val coupleSetting: UserInfoBeanSetting? = null,
    val coupleSafety: UserInfoBeanSafety? = null,
    val selfPushToken: SelfPushToken? = null,
)
