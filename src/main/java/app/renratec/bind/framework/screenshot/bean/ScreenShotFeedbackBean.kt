/*
 * Holds a screenshot's capture time and file path, serialized by
 * ScreenShotFeedbackBeanJsonAdapter.
 */
package app.renratec.bind.framework.screenshot.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScreenShotFeedbackBean(val time: Long, val filePath: String)
