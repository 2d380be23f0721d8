/*
 * Integer mirror of ActivityIdentificationReportBean, in which fromBean sets each motion flag to 1
 * or 0; it has its own JSON adapter. Every field defaults to 0 and is a var, so an instance can
 * also be filled in after construction.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

/********************************
* 活动识别结果上报参数格式化
* @Type [ActivityIdentificationReportFormatBean]
***********************************/
@JsonClass(generateAdapter = true)
class ActivityIdentificationReportFormatBean(
    /**************************************************
     * 判断用户是否静止
     * @type [Int]
     ***************************************************/
    var isStill: Int = 0,
    /**************************************************
     * 判断用户是否搭乘交通工具
     * @type [Int]
     ***************************************************/
    var isAutomotive: Int = 0,
    /**************************************************
     * 判断用户是否骑自行车
     * @type [Int]
     ***************************************************/
    var isCycling: Int = 0,
    /**************************************************
     * 以脚为动力
     * @type [Int]
     ***************************************************/
    var isFoot: Int = 0,
    /**************************************************
     * 判断用户是否正在走路
     * @type [Int]
     ***************************************************/
    var isWalking: Int = 0,
    /**************************************************
     * 判断用户是否正在跑步
     * @type [Int]
     ***************************************************/
    var isRunning: Int = 0,
    /**************************************************
     * 判断用户是否不在以上运动类型中
     * @type [Int]
     ***************************************************/
    var isOther: Int = 0

) {
    companion object {
        /**
         * Maps each boolean to the Int field of the same name, true to 1 and false to 0. For
         * example, a bean with only isWalking true yields isWalking = 1 and 0 in the other six.
         * The source bean is only read, never changed.
         */
        fun fromBean(bean: ActivityIdentificationReportBean): ActivityIdentificationReportFormatBean {
            return ActivityIdentificationReportFormatBean(
                isStill = if (bean.isStill) 1 else 0,
                isAutomotive = if (bean.isAutomotive) 1 else 0,
                isCycling = if (bean.isCycling) 1 else 0,
                isFoot = if (bean.isFoot) 1 else 0,
                isWalking = if (bean.isWalking) 1 else 0,
                isRunning = if (bean.isRunning) 1 else 0,
                isOther = if (bean.isOther) 1 else 0
            )
        }
    }
}
