/*
 * Holds one chat-screen theme (background, text and bubble colours, a position index, a title and
 * a background URL) and derives icons and colours from it. Every icon and colour getter branches
 * only on isDefault, so index 0 gets the dark-on-light set and any other index gets the "_w"
 * drawables and white or translucent colours. resolveMainBg yields either a built-in drawable
 * chosen by index or the mainBg string itself, so callers must handle both Int and String. The
 * companion holds six presets with indexes 0 through 5, and the class is Parcelable and has a
 * generated Moshi adapter.
 */
package app.renratec.bind.module.main.view.activity

import android.graphics.Color
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.renratec.bind.R
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MainChatConfig(
    /**
     * 主背景（纯数字时为内置资源）
     */
    var mainBg: String = "",

    /**
     * 字体颜色
     */
    val textColor: String = "#FFFFFFFF",

    /**
     * 气泡颜色
     */
    val bubbleColor: String = "#FF48D4FF",

    /**
     * 位置索引
     */
    var index: Int = 0,

    /**
     * 标题
     */
    val title: String = "默认",

    var bgUrl: String = ""
) : Parcelable {
    /**
     * 是否默认
     */
    val isDefault: Boolean get() = index == 0

    /**
     * 是否自定设置字体颜色
     */
    val hasCustomTextColor: Boolean get() = textColor != "#FFFFFFFF"

    /**
     * 返回icon
     */
    @DrawableRes
    fun getBackIconRes(): Int {
        // For example, index 3 makes isDefault false, so the "_w" drawable is returned; the same
        // rule decides every getter below.
        return if (isDefault) {
            R.drawable.ic_moment_icon_back
        } else {
            R.drawable.ic_moment_icon_back_w
        }
    }

    /**
     * 发送按钮icon
     */
    @DrawableRes
    fun getSendIconRes(): Int {
        return if (isDefault) {
            R.drawable.ic_more_send
        } else {
            R.drawable.ic_more_send_w
        }
    }

    /**
     * 搜索框的图标
     */
    @DrawableRes
    fun getCheckIconRes(): Int {
        return if (isDefault) {
            R.drawable.ic_okgo_byebye
        } else {
            R.drawable.ic_okgo_byebye_w
        }
    }

    /**
     * 标题栏颜色
     */
    @ColorInt
    fun getTitleBarColor(): Int {
        // Opaque white on the default theme and fully transparent otherwise, so a themed
        // background shows through the title bar.
        return Color.parseColor(if (isDefault) "#FFFFFFFF" else "#00000000")
    }

    /**
     * 文本输入框提示文字颜色
     */
    @ColorInt
    fun getHintColor(): Int {
        // A six-digit value such as "#989898" is parsed as fully opaque, while "#CCFFFFFF" carries
        // its own alpha byte.
        return Color.parseColor(if (isDefault) "#989898" else "#CCFFFFFF")
    }

    /**
     * 输入框色值
     */
    @ColorInt
    fun getInputBgColor(): Int {
        return Color.parseColor(if (isDefault) "#fff6f7f7" else "#4DFFFFFF")
    }

    /**
     * 强调文字颜色
     */
    @ColorInt
    fun getStrongTextColor(): Int {
        return Color.parseColor(if (isDefault) "#FF282828" else "#FFFFFFFF")
    }

    /**
     * 弱化文字颜色
     */
    @ColorInt
    fun getWeakTextColor(): Int {
        return Color.parseColor(if (isDefault) "#FFBDBDBD" else "#CCFFFFFF")
    }

    /**
     * 时间图标
     */
    @DrawableRes
    fun getTimeIconRes(): Int {
        return if (isDefault) {
            R.drawable.ic_moment_tab_notific_icon_time
        } else {
            R.drawable.ic_moment_tab_notific_icon_time_w
        }
    }

    /**
     * 头像边框
     */
    @DrawableRes
    fun getAvatarFrameRes(): Int {
        return if (isDefault) {
            R.drawable.ic_moment_notific_icon_avatar_bg
        } else {
            R.drawable.ic_moment_notific_icon_avatar_bg_w
        }
    }

    /**
     * 更多图标
     */
    @DrawableRes
    fun getMoreIconRes(): Int {
        return if (isDefault) {
            R.drawable.ic_moment_notific_tab_more_icon_normal
        } else {
            R.drawable.ic_moment_notific_tab_more_icon_w
        }
    }

    /**
     * 状态面板文字颜色
     */
    @ColorInt
    fun getStatusTextColor(): Int {
        return Color.parseColor(if (isDefault) "#FF000000" else "#FFFFFFFF")
    }

    /**
     * 背景颜色（透明）
     */
    @ColorInt
    fun getBackgroundColor(): Int {
        // The result is the same transparent colour whatever the index.
        return Color.parseColor("#00000000")
    }

    /**
     * 适配背景
     */
    fun resolveMainBg(): Any {
        // TextUtils.isDigitsOnly also returns true for an empty string, so the default empty
        // mainBg takes the built-in branch. In that branch the image depends only on index, not on
        // the digits stored: index 7 falls to the else branch and gives back4. Any non-digit
        // value, such as a URL or file path, is returned unchanged.
        return if (TextUtils.isDigitsOnly(mainBg)) {
            // 内置
            when (index) {
                // 默认
                0 -> R.drawable.back0
                // 玫瑰
                1 -> R.drawable.back1
                // 小熊
                2 -> R.drawable.back2
                // 猫咪
                3 -> R.drawable.back3
                // 海景
                else -> R.drawable.back4
            }
        } else {
            mainBg
        }
    }

    /**
     * Each preset stores an all-digit mainBg, so resolveMainBg resolves all of them through index.
     * customConfig has index 5, which has no case of its own and so falls to the else branch.
     */
    companion object {
        /**
         * 默认
         */
        val defaultConfig = MainChatConfig(
                R.drawable.back0.toString(),
                "#FFFFFFFF",
                "#FF48D4FF",
                0,
                "默认",
                "https://assets.example/assets/img/bubble/background_381/20220802-110943.png"
        )

        /**
         * 玫瑰
         */
        val roseConfig = MainChatConfig(
                R.drawable.back1.toString(),
                "#FFFFFFFF",
                "#636BDE",
                1,
                "紫色玫瑰",
                "https://assets.example/assets/img/bubble/background/20220802-111000.png"
        )

        /**
         * 小熊
         */
        val bearConfig = MainChatConfig(
                R.drawable.back2.toString(),
                "#FFFFFFFF",
                "#000000",
                2,
                "小熊",
                "https://assets.example/assets/img/bubble/background/20220802-111005.png"
        )

        /**
         * 猫
         */
        val catConfig = MainChatConfig(
                "2131231349",
                "#FFFFFFFF",
                "#5B6977",
                3,
                "猫咪",
                "https://assets.example/assets/img/bubble/background/20220802-111008.png"
        )

        /**
         * 海景
         */
        val seaConfig = MainChatConfig(
                R.drawable.back4.toString(),
                "#FFFFFFFF",
                "#81ABC3",
                4,
                "海景",
                "https://assets.example/assets/img/bubble/background/20220802-111010.png"
        )

        /**
         * 自定义
         */
        val customConfig = MainChatConfig(
                R.drawable.back4.toString(),
                "#FFFFFFFF",
                "#FF48D4FF",
                5,
                "自定义",
                ""
        )
    }
}
