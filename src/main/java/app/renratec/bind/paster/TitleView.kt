/*
 * A title bar drawn below the status bar, with a left icon, a bold centered title and a right icon
 * over a background color, all read from styled attributes when the view is built. Icon clicks go
 * to the hosting context when it implements TitleViewCallback. onMeasure fixes the bar's height to
 * the title height dimension plus the status bar height and forces both icons to the icon
 * dimensions. onLayout then vertically centers every child in the band below the status bar, with
 * the icons inset by the horizontal padding and the title centered on the full width. The public
 * setters change images, tint, visibility, enablement and title text afterwards.
 */
package app.renratec.bind.paster

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.renratec.bind.R

import oa.TitleViewCallback

class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 状态栏高度，标题内容布局在其下方
     */
    private val statusBarHeight: Int = getStatusBarHeight(context)
    private val horizontalPadding: Int
    private var internalMarginTop: Int
    private val leftImageView: AppCompatImageView
    private val rightImageView: AppCompatImageView
    private val titleTextView: AppCompatTextView

    init {
        val resources = context.resources
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        try {
            val leftIcon = typedArray.getDrawable(R.styleable.TitleView_titleLeftIcon)
            val rightIcon = typedArray.getDrawable(R.styleable.TitleView_titleRightIcon)
            val title = typedArray.getString(R.styleable.TitleView_titleContent)
            val titleColor = typedArray.getColor(R.styleable.TitleView_titleContentColor, Color.BLACK)
            val backgroundColor = typedArray.getColor(R.styleable.TitleView_titleBackgroundColor, Color.WHITE)
            internalMarginTop = typedArray.getInt(R.styleable.TitleView_titleInternalMarginTop, -1)
            // This padding is the inset of the left icon from the left edge and of the right icon
            // from the right edge in onLayout.
            horizontalPadding = resources.getDimensionPixelSize(R.dimen.title_padding_horizontal)
            // 初始化左侧的 View
            val iconLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            leftImageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageDrawable(leftIcon)
            }
            // The same LayoutParams object is passed to both icons; their real size comes from the
            // exact measure specs in onMeasure, not from these WRAP_CONTENT values.
            addView(leftImageView, iconLayoutParams)

            // 初始化右侧的 View
            rightImageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageDrawable(rightIcon)
            }
            addView(rightImageView, iconLayoutParams)

            // 初始化中间的 title
            val titleSize = resources.getDimension(R.dimen.title_title_size)
            titleTextView = AppCompatTextView(context)
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            titleTextView.apply {
                text = title
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                setTextColor(titleColor)
                // getDimension already returns pixels, so the unit is PX to keep the value from
                // being scaled a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            }
            addView(titleTextView, layoutParams)

            // 初始化背景颜色
            setBackgroundColor(backgroundColor)

            // Listeners are attached only here, for icons given in XML; an icon set later through
            // setLeftImageViewResource gets no click listener.
            if (context is TitleViewCallback) {
                if (leftIcon != null) {
                    leftImageView.setOnClickListener(LeftClickListener(context))
                }

                if (rightIcon != null) {
                    rightImageView.setOnClickListener(RightClickListener(context))
                }
            }
        } finally {
            // Recycling in finally releases the typed array even when reading an attribute throws.
            typedArray.recycle()
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if it is missing, getIdentifier
     * returns 0 and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    fun getStatusBarHeight(context: Context): Int {
        // 获取状态栏高度
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 添加状态栏的高度
        val resources = resources
        // The parent's height spec is ignored and replaced by an exact height, e.g. a 144 px title
        // height plus a 72 px status bar gives 216 px, which FrameLayout also uses to measure the
        // title.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelSize(R.dimen.title_height) + statusBarHeight,
                MeasureSpec.EXACTLY))

        val iconWidth = resources.getDimensionPixelSize(R.dimen.title_icon_width)
        val iconHeight = resources.getDimensionPixelSize(R.dimen.title_icon_height)

        // 测量左图标 View
        val widthMeasureSpecIcon = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY)
        val heightMeasureSpecIcon = MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY)
        // Measuring the icons again after super replaces FrameLayout's WRAP_CONTENT result, so
        // both icons are exactly icon width by icon height whatever the drawable size, and
        // CENTER_INSIDE scales the drawable to fit.
        leftImageView.measure(widthMeasureSpecIcon, heightMeasureSpecIcon)
        // 测量右图标 View
        rightImageView.measure(widthMeasureSpecIcon, heightMeasureSpecIcon)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places children by gravity first; the layout calls below overwrite those
        // positions for all three children.
        super.onLayout(changed, left, top, right, bottom)
        val realHeight = measuredHeight - statusBarHeight
        val totalWidth = measuredWidth
        val horizontalPadding = horizontalPadding

        // 布局左图标 View
        leftImageView.let {
            val width = it.measuredWidth
            val height = it.measuredHeight
            // With a 144 px band, a 72 px icon and a 72 px status bar, top is (144 - 72) / 2 + 72
            // = 108.
            val paddingTop = (realHeight - height) / 2 + statusBarHeight
            it.layout(horizontalPadding, paddingTop, horizontalPadding + width, paddingTop + height)
        }

        // 布局标题 View
        titleTextView.let {
            val width = it.measuredWidth
            val height = it.measuredHeight
            val top = (realHeight - height) / 2 + statusBarHeight
            // Centering uses the full width, not the space between the icons, so a long title can
            // overlap them.
            val left = (totalWidth - width) / 2
            it.layout(left, top, left + width, top + height)
        }

        // 布局右图标 View
        rightImageView.let {
            val width = it.measuredWidth
            val height = it.measuredHeight
            val top = (realHeight - height) / 2 + statusBarHeight
            // Mirrors the left icon: right edge sits horizontalPadding pixels in from the bar's
            // right edge.
            val left = totalWidth - width - horizontalPadding
            it.layout(left, top, left + width, top + height)
        }
    }

    /**
     * Forwards the clicked view to the callback's left handler; RightClickListener does the same
     * for the right handler.
     */
    class LeftClickListener(private val callback: TitleViewCallback) : OnClickListener {

        override fun onClick(v: View?) {
            callback.onTitleViewLeftClick(v)
        }

    }

    class RightClickListener(private val callback: TitleViewCallback) : OnClickListener {

        override fun onClick(v: View?) {
            callback.onTitleViewRightClick(v)
        }

    }

    /**
     * 设置左侧图标 View 是否可点击
     */
    fun setLeftImageViewEnableClick(enableClick: Boolean) {
        // A disabled view does not deliver clicks, so this stops the callback without removing the
        // listener.
        leftImageView.isEnabled = enableClick
    }

    /**
     * 可参考 [setLeftImageViewEnableClick]
     */
    fun setRightImageViewEnableClick(enableClick: Boolean) {
        rightImageView.isEnabled = enableClick
    }


    /**
     * 设置左侧图片资源
     */
    fun setLeftImageViewResource(@DrawableRes resId: Int) {
        leftImageView.setImageResource(resId)
    }


    /**
     * 设置左边图片是否可见
     */
    fun setLeftImageViewVisible(isVisible: Boolean) {
        leftImageView.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置右边图片是否可见
     */
    fun setRightImageViewVisible(isVisible: Boolean) {
        rightImageView.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置左侧图片的滤镜
     */
    fun setLeftImageViewColorFilter(@ColorRes color: Int) {
        // The resource id is first resolved to a color int, and setColorFilter(int) tints the
        // drawable with SRC_ATOP.
        leftImageView.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * 设置右侧图片的滤镜
     */
    fun setRightImageViewColorFilter(@ColorRes color: Int) {
        rightImageView.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * 设置 Title View 的标题
     */
    fun setTitleViewContent(content: String) {
        titleTextView.text = content
    }

    /**
     * 设置 Title View 的标题
     */
    fun setTitleViewContent(@StringRes resId: Int) {
        titleTextView.setText(resId)
    }

    /**
     * 设置 Title View 的字体大小
     */
    fun setTitleViewSize(@FloatRange(from = 0.0) size: Float) {
        // Size is taken in pixels, matching the PX unit used at construction, not in sp.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

}
