/*
 * Derives the map control settings (default zoom level, satellite enter and exit levels, maximum
 * level and accuracy-circle flag) from the user's and partner's accurate-location settings, VIP
 * status, enabled flag, call state, own GPS accuracy and the route configuration. renew builds a
 * fresh value through buildRenewOBO and remembers it in lastResult. buildRenewOBO walks an ordered
 * ladder of checks, and the first matching rule decides the result. Only the first rung consults
 * the call state and the self setting; only the GPS rung can turn the accuracy circle on.
 */
package app.chat.business

import app.renratec.bind.business.obo.MapControlRenewOBO
import enums.CallStatus
import state.NotificationHolder
import state.RouteHolder
import state.UserHolder

/**
 * 策略提供器
 *
 * 责任：
 * - 读取 RouteHolder 策略
 * - 读取 Holder 状态
 * - 计算生效等级
 * - 生成 MapControlRenewOBO
 */
object MapControlRenewProvider {

    /**
     * Compared with each new result by ==; it is replaced only when the two differ.
     */
    private var lastResult: MapControlRenewOBO? = null

    // ===============================
    // 对外刷新入口
    // ===============================
    fun renew(reason: String): MapControlRenewOBO {
        // 构建等级
        val res = buildRenewOBO()

        // 前后都相等不刷新
        if (lastResult == res) {
            // Both branches return the freshly built object, so the equality check only decides
            // whether lastResult is reassigned.
            return res
        }

        lastResult = res
        return res

    }

    // ===============================
    // 核心构建逻辑
    // ===============================
    fun buildRenewOBO(): MapControlRenewOBO {
        
        
        // privacy 准确权限
        val privacyOn: Boolean = UserHolder.selfSetting?.accurateStatus == 1
        
        // setting 准确权限
        val setttingOn: Boolean = UserHolder.partnerSetting?.accurateStatus == 1

        // 通话中（绝对满血）
        val inCall = VoiceCallBusiness.getCallState().callStatus != CallStatus.NONE

        // GPS精度
        val accuracyMeter = NotificationHolder.state.selfLocation?.accuracy ?: 0.0

        // 策略配置
        val cfg = RouteHolder.getState()

        // 满血模式权限
        val vipFull = UserHolder.isVip()

        // ===== 1. 非VIP 用户 =====
        if (!vipFull) {

            // 不精准
            if (!inCall && !privacyOn) {
                // This applies to non-VIP users who are not in a call and whose own accurateStatus
                // is not 1. A null self setting also counts as off, because the safe call yields
                // null, which is not equal to 1.
                return MapControlRenewOBO(
                    cfg.defaultLevelInaccurate,
                    cfg.enterSatelliteLevel,
                    cfg.exitSatelliteLevel,
                    cfg.maxLevelInaccurate,
                    showAccuracyCircle = false
                )
            }

            // A non-VIP user who is in a call, or whose own accurate setting is on, gets the
            // unpaired default level but the premium maximum level.
            return MapControlRenewOBO(
                cfg.defaultLevelUnpaired,
                cfg.enterSatelliteLevel,
                cfg.exitSatelliteLevel,
                cfg.maxLevelPremium,
                showAccuracyCircle = false
            )
        }
        // ===== 2. VIP但setting未开启精准，视为不精准 =====
        if (!setttingOn) {
            // For VIP users only the partner setting is checked, and a null partner setting counts
            // as off. They then get the same values as the inaccurate non-VIP branch, whatever
            // their call state.
            return MapControlRenewOBO(
                cfg.defaultLevelInaccurate,
                cfg.enterSatelliteLevel,
                cfg.exitSatelliteLevel,
                cfg.maxLevelInaccurate,
                showAccuracyCircle = false
            )
        }

        // ===== 3. 未启用 降档 =====
        val enabled = UserHolder.isEnabled
        // This is reached only by VIP users whose partner accurate setting is on. If the enabled
        // flag is off, they fall back to the non-premium levels.
        if (!enabled){
            return MapControlRenewOBO(
                cfg.defaultLevelNonPremium,
                cfg.enterSatelliteLevel,
                cfg.exitSatelliteLevel,
                cfg.maxLevelNonPremium,
                showAccuracyCircle = false
            )   
        }

        // ===== 4. GPS差 =====
        if (accuracyMeter >= cfg.gpsSignalPoorThresholdMeter) {
            // A missing self location yields an accuracy of 0.0, so it never counts as poor. With
            // a threshold of 50, an accuracy of exactly 50 already shows the circle, because the
            // comparison is >=.
            return MapControlRenewOBO(
                cfg.defaultLevelPremium,
                cfg.enterSatelliteLevel,
                cfg.exitSatelliteLevel,
                cfg.maxLevelPremium,
                showAccuracyCircle = true
            )
        }

        // ===== 5. 正常满血 =====
        return MapControlRenewOBO(
            cfg.defaultLevelPremium,
            cfg.enterSatelliteLevel,
            cfg.exitSatelliteLevel,
            cfg.maxLevelPremium,
            showAccuracyCircle = false
        )
    }
}
