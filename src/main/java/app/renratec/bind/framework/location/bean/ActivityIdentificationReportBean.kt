package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

/************************************
* 活动识别结果上报参数
* @Type [ActivityIdentificationReportBean]
***********************************/
@JsonClass(generateAdapter = true)
class ActivityIdentificationReportBean(
    /**************************************************
     * 判断用户是否静止
     * @type [Boolean]
     ***************************************************/
    var isStill: Boolean = false,
    /**************************************************
     * 判断用户是否搭乘交通工具
     * @type [Boolean]
     ***************************************************/
    var isAutomotive: Boolean = false,
    /**************************************************
     * 判断用户是否骑自行车
     * @type [Boolean]
     ***************************************************/
    var isCycling: Boolean = false,
    /**************************************************
     * 以脚为动力
     * @type [Boolean]
     ***************************************************/
    var isFoot: Boolean = false,
    /**************************************************
     * 判断用户是否正在走路
     * @type [Boolean]
     ***************************************************/
    var isWalking: Boolean = false,
    /**************************************************
     * 判断用户是否正在跑步
     * @type [Boolean]
     ***************************************************/
    var isRunning: Boolean = false,
    /**************************************************
     * 判断用户是否不在以上运动类型中
     * @type [Boolean]
     ***************************************************/
    var isOther: Boolean = false
) {

}
