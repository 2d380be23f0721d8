package app.renratec.bind.module.login.bean

import com.squareup.moshi.JsonClass

/**
 * 关闭按钮状态
 */
@JsonClass(generateAdapter = true)
data class BindCloseBtnStatus(
    val pass: Int?,
    val toast: String?
) {

    /**
     * 是否通过
     */
    fun isPass() = pass != null && pass == 1
}
