/*
 * Holds three nullable notification flags, parsed by a Moshi-generated adapter, with read-only
 * checks that are true only when the matching flag equals 1, so null is false.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoBeanSettingNotify(
    var playSound: Int? = null,
    var playVibrate: Int? = null,
    var banner: Int? = null,

    ) {
    val isBanner: Boolean
        get() {
            return banner == 1
        }
    val isPlaySound: Boolean
        get() {
            return playSound == 1
        }
    val isPlayVibrate: Boolean
        get() {
            return playVibrate == 1
        }
}
