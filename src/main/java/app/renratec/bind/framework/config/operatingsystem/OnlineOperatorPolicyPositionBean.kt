package app.renratec.bind.framework.config.operatingsystem

import log.LogManager
import app.chat.business.NetworkTimeBusinessImpl
import json.JsonUtils
import json.MoshiHolder
import json.TypeToken
import state.UserHolder
import com.squareup.moshi.JsonClass

/**
 * 单个运营位置配置项
 *
 * 每个运营位的基本信息，包括显示控制、页面位置、时间参数和操作配置列表。
 *
 * @property enable 是否启用该运营位置
 * @property type 运营类型标识
 * @property title 运营位标题文本
 * @property action 该位置支持的操作配置列表
 * @property name 运营位名称
 * @property page 目标页面标识
 * @property pageVC 目标页面的视图控制器标识
 * @property showTime 显示时间
 * @property endTime 结束时间，当前时间超过它即视为过期
 * @property coldTime 冷却时间
 * @property slideTime 滑动时间
 * @property vipHidden VIP 用户隐藏标志
 */
@JsonClass(generateAdapter = true)
data class OnlineOperatorPolicyPositionBean(
    var enable: Boolean = false,
    val type: String = "",
    val title: String = "",
    var action: List<OnlineOperatorPolicyConfigActionBean> = arrayListOf(),
    val name: String = "",
    val page: String = "",
    val pageVC: String = "",
    val showTime: Long = 0,
    val endTime: Long = 0,
    val coldTime: Long = 0,
    val slideTime: Long = 0,
    val vipHidden: Boolean = false,
) {

    /**
     * 判断该位置是否可用
     *
     * 需满足：已启用、未过期、且非 VIP 隐藏（非 VIP 用户不受 vipHidden 影响）
     */
    fun isDisplayable(): Boolean {
        // The VIP state is read only when vipHidden is true; with vipHidden
        // false the right side short-circuits and the VIP state is never read.
        val isEnable = enable && !isExpired() &&
            (!vipHidden || !UserHolder.isVip())
        LogManager.logger().log("isEnable:$isEnable")
        return isEnable
    }

    /**
     * 判断该位置是否已过期
     */
    fun isExpired(): Boolean {
        // Strict comparison: at currentTime() == endTime the position is still live. The default
        // endTime of 0 makes any position without one expire at once.
        return NetworkTimeBusinessImpl.getCurrentTime().timestamp > endTime
    }

    companion object {
        fun createDefault(): OnlineOperatorPolicyPositionBean = OnlineOperatorPolicyPositionBean()

        /**
         * Extension declared inside the companion, so callers need it in scope (import or
         * with-companion) to use bean.toJson().
         */
        fun OnlineOperatorPolicyPositionBean.toJson(): String = JsonUtils.toJson(this)

        /**
         * 从 JSON 字符串创建实例
         *
         * @return 解析结果；输入为 null 或空串时返回默认对象
         */
        fun String?.fromJson(): OnlineOperatorPolicyPositionBean? {
            // Null or empty input yields a default bean whose enable is false, so it is never
            // displayable; malformed non-empty JSON still throws from the adapter.
            val bean = if (this.isNullOrEmpty()) {
                createDefault()
            } else {
                MoshiHolder.moshiBuild.adapter<OnlineOperatorPolicyPositionBean>(
                    object : TypeToken<OnlineOperatorPolicyPositionBean>() {}.type
                ).fromJson(this)
            }
            return bean
        }
    }
}
