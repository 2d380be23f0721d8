/*
 * Holds a refresh wait duration, defaulting to 30, and a sequence flag, defaulting to false.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class RefreshWaitConfigBean(
    /**
     * 每次匹配刷新等待时长限制
     */
    val duration: Int = 30,
    /**
     * 用来判断匹配刷新等待时长限制间隔时长是否按照序列时间延长
     */
    val enableSequence: Boolean = false
)
