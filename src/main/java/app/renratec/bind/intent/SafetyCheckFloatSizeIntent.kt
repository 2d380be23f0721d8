/*
 * Keeps the pixel sizes of a floating view and of its smaller mini form, and derives edge limits
 * from the screen size, which is read again on each call. It also builds a
 * SafetyCheckMiniFloatConfig that places the mini view on the nearer screen side, centred on the
 * full view's height. The mutable sizes start at 0 until they are assigned or copied in.
 */
package app.renratec.bind.intent

import android.view.Gravity
import az.o_2
import com.squareup.moshi.JsonClass
import rb.ContextHolder
import rb.DimenUtil

@JsonClass(generateAdapter = true)
data class SafetyCheckFloatSizeIntent(
    var floatViewWidth: Int = 0,
    var floatViewHeightExport: Int = 0,
    var floatViewHeightNarrow: Int = 0,
    var floatBorder: Int = 0,
    var miniFloatViewWidth: Int = 0,
    var miniFloatViewHeight: Int = 0,
    var slidingLimitLength: Int = 0,
    var statusBarHeight: Int = 96,
    val floatViewWidthValue: Int = 152,
    val floatViewHeightExportValue: Int = 106,
    val floatViewHeightNarrowValue: Int = 70,
    val floatBorderValue: Int = 7,
    val miniFloatViewWidthValue: Int = 38,
    val miniFloatViewHeightValue: Int = 56,
    val slidingLimitLengthValue: Int = 40,
) {

    /**
     * Adds a fixed 10 to the border, so floatBorder 7 gives 17.
     */
    fun getBorderWithMargin() = floatBorder + 10
    /**
     * Example: screen width 1080 − 17 − 152 = 911.
     */
    fun getRightSpace() = DimenUtil.getScreenWidth(ContextHolder.appContext) - getBorderWithMargin() - floatViewWidth
    fun getScreenHeight() = DimenUtil.getScreenHeight(ContextHolder.appContext)
    fun getMaxFloatX() = DimenUtil.getScreenWidth(ContextHolder.appContext) - floatBorder
    /**
     * Example: width 152 and border 7 give −159.
     */
    fun getNegativeLeftOffset() = -floatViewWidth - floatBorder

    // 复制可变尺寸属性（不含状态栏高度）
    fun copyFrom(newIntent: SafetyCheckFloatSizeIntent) {
        // The val *Value fields are not copied, so this instance keeps its own.
        this.floatViewWidth = newIntent.floatViewWidth
        this.floatViewHeightExport = newIntent.floatViewHeightExport
        this.floatViewHeightNarrow = newIntent.floatViewHeightNarrow
        this.floatBorder = newIntent.floatBorder
        this.miniFloatViewWidth = newIntent.miniFloatViewWidth
        this.miniFloatViewHeight = newIntent.miniFloatViewHeight
        this.slidingLimitLength = newIntent.slidingLimitLength
    }

    fun createMiniFloatConfig(
        isNarrowFloatView: Boolean,
        location: IntArray
    ): SafetyCheckMiniFloatConfig {
        val floatViewHeight = if (isNarrowFloatView) {
            floatViewHeightNarrow
        } else {
            floatViewHeightExport
        }

        val floatViewX = o_2.N(location)
        // 屏幕水平中心，判断hover view 在屏幕哪一边
        val screenHorizontalCenter =
            (DimenUtil.getScreenWidth(ContextHolder.appContext) - floatViewWidth) / 2
        // The threshold is the X at which the view would be centred: (1080 − 152) / 2 = 464, so a
        // value of 300 from o_2.N counts as the left side.
        val isLeftSide = floatViewX < screenHorizontalCenter

        // 计算应该出现的 Y 轴位置，使其在原悬浮窗口的中心
        val hoverViewY = o_2.h0(location)
        // Worked example: a value of 500 from o_2.h0 and narrow height 70 give centerY 535. Mini
        // height 56 then gives 507, and subtracting statusBarHeight 96 gives 411. Both halvings
        // use integer division.
        val centerY = hoverViewY + floatViewHeight / 2
        val miniFloatViewY = centerY - miniFloatViewHeight / 2
        val actualY = miniFloatViewY - statusBarHeight // 减去状态栏高度

        val gravity = if (isLeftSide) {
            // 悬浮窗口在左侧
            Gravity.START
        } else {
            // 悬浮窗口在右侧
            Gravity.END
        }

        // offsetX is paired with gravity: 0 goes with START, and −miniFloatViewWidth goes with
        // END.
        val offsetX = if (isLeftSide) {
            0
        } else {
            -miniFloatViewWidth
        }

        return SafetyCheckMiniFloatConfig(
            isLeftSide,
            actualY,
            gravity,
            offsetX
        )
    }
}
