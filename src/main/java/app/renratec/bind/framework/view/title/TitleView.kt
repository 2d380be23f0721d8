/*
 * Builds a title bar from a left icon, a centred bold title and a right icon, all created in code
 * inside a FrameLayout and filled from the TitleView styleable attributes. onMeasure fixes the
 * bar's height at the title_view_height dimension plus the system status bar height, and gives
 * both icons a fixed exact size. onLayout then places every child by hand: the icons are inset by
 * sideMargin from each edge, the title is centred horizontally, and all three are centred
 * vertically in the area below the status bar. Icon taps reach the hosting Context only when it
 * implements TitleViewCallback. The public setters change icons, tint, enabled state, visibility
 * and title text after construction.
 */
package app.renratec.bind.framework.view.title

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.renratec.bind.R
import callback.TitleViewCallback
import androidx.core.content.ContextCompat

/**
 * 标题控件
 */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    FrameLayout(context, attrs) {

    // 状态栏高度
    private val statusBarHeight = getStatusBarHeight(context)

    // 控件左右边距
    private val sideMargin = resources.getDimensionPixelSize(R.dimen.title_view_side_margin)

    // 自定义组件
    private lateinit var leftImageView: AppCompatImageView
    private lateinit var rightImageView: AppCompatImageView
    /**
     * All three are assigned in init before any measure or layout pass, so onMeasure, onLayout and
     * the setters can use them without an initialization check.
     */
    private lateinit var titleText: AppCompatTextView


    init {
        // 从 attrs 中获取自定义参数
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.TitleView
        )

        // Everything that reads ta runs inside try, so the finally block recycles the TypedArray
        // even if a lookup throws.
        try {
            val leftDrawable: Drawable? =
                ta.getDrawable(R.styleable.TitleView_titleLeftIcon)
            val rightDrawable: Drawable? =
                ta.getDrawable(R.styleable.TitleView_titleRightIcon)
            // When the attribute is absent this is null, and it is passed straight to the TextView
            // below, which then shows no text.
            val titleText: String? = ta.getString(R.styleable.TitleView_titleContent)
            // The text defaults to black and the background to white when these attributes are not
            // set.
            val titleColor: Int =
                ta.getColor(R.styleable.TitleView_titleContentColor, Color.BLACK)
            val bgColor: Int =
                ta.getColor(R.styleable.TitleView_titleBackgroundColor, Color.WHITE)

            // 初始化控件
            val layoutWrap = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            leftImageView = AppCompatImageView(context)
            leftImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            leftImageView.setImageDrawable(leftDrawable)
            // Both icons share one WRAP_CONTENT params object. Their real size comes from the
            // exact measure in onMeasure, not from these params.
            addView(leftImageView, layoutWrap)

            rightImageView = AppCompatImageView(context)
            rightImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            rightImageView.setImageDrawable(rightDrawable)
            addView(rightImageView, layoutWrap)

            // 标题文字大小
            val titleSize = resources.getDimension(R.dimen.title_view_title_size)
            // Inside init the local String titleText shadows this property. Every TextView access
            // here therefore goes through this.titleText, while the bare name means the attribute
            // string.
            this.titleText = AppCompatTextView(context)
            val titleLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            this.titleText.text = titleText
            this.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            this.titleText.setTextColor(titleColor)
            // COMPLEX_UNIT_PX is used because getDimension already converts the resource to
            // pixels; passing the same value as sp would scale it a second time.
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            addView(this.titleText, titleLayoutParams)

            // 设置背景色
            setBackgroundColor(bgColor)

            // Listeners are attached only here, and only for icons that had a drawable in XML. An
            // icon set later with setLeftImageViewResource, or a Context that is not a
            // TitleViewCallback, leaves the icon without a click listener.
            if (context is TitleViewCallback) {
                if (leftDrawable != null) {
                    leftImageView.setOnClickListener(LeftClickListener(context))
                }
                if (rightDrawable != null) {
                    rightImageView.setOnClickListener(RightClickListener(context))
                }
            }
        } finally {
            ta.recycle()
        }
    }

    /**
     * Forwards a tap on the left icon to the callback, passing the clicked view;
     * RightClickListener does the same for the right icon.
     */
    class LeftClickListener(private val callback: TitleViewCallback) :
        View.OnClickListener {
        override fun onClick(v: View) {
            callback.onTitleViewLeftClick(v)
        }
    }

    class RightClickListener(private val callback: TitleViewCallback) :
        View.OnClickListener {
        override fun onClick(v: View) {
            callback.onTitleViewRightClick(v)
        }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimen by name and converts it to pixels. If no
        // such dimen exists, getIdentifier returns 0 and the following lookup throws. It is called
        // from a property initializer, so statusBarHeight is fixed for the life of the view.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resId)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super.onLayout first positions the children by FrameLayout rules; the layout calls below
        // then overwrite the position of every child.
        super.onLayout(changed, left, top, right, bottom)

        // realHeight is the part below the status bar: each child is centred in it and then
        // shifted down by statusBarHeight. For example, with measuredHeight 200, statusBarHeight
        // 60 and a 48 px icon, realHeight is 140 and top = (140 - 48) / 2 + 60 = 106.
        val realHeight = measuredHeight - statusBarHeight
        val width = measuredWidth

        // 左边图标
        val leftChildIv = leftImageView
        val rightChildIv = rightImageView
        val titleChildTv = titleText

        var leftW = leftChildIv.measuredWidth
        var leftH = leftChildIv.measuredHeight
        var leftT = (realHeight - leftH) / 2 + statusBarHeight
        var leftL = sideMargin
        var leftR = leftL + leftW
        var leftB = leftT + leftH
        leftChildIv.layout(leftL, leftT, leftR, leftB)

        // 标题文本
        var titleW = titleChildTv.measuredWidth
        var titleH = titleChildTv.measuredHeight
        var titleT = (realHeight - titleH) / 2 + statusBarHeight
        // The title is centred on the full width regardless of the icons, so hiding an icon does
        // not move it. For example, width 1080 and titleW 300 give titleL 390.
        var titleL = (width - titleW) / 2
        var titleR = titleW + titleL
        var titleB = titleH + titleT
        titleChildTv.layout(titleL, titleT, titleR, titleB)

        // 右边按钮
        var rightW = rightChildIv.measuredWidth
        var rightH = rightChildIv.measuredHeight
        var rightT = (realHeight - rightH) / 2 + statusBarHeight
        // The right icon ends sideMargin from the right edge. For example, width 1080, rightW 48
        // and sideMargin 32 give rightL 1000 and rightR 1048.
        var rightL = width - rightW - sideMargin
        var rightR = rightL + rightW
        var rightB = rightT + rightH
        rightChildIv.layout(rightL, rightT, rightR, rightB)
    }

    /**
     * super.onMeasure gets an EXACTLY height spec of bar height plus status bar height, whatever
     * height the parent asked for, and it measures the title with its WRAP_CONTENT params. The
     * icons are measured again afterwards with fixed exact sizes, which replace what FrameLayout
     * measured for them; this must come after super, or super would measure them again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度 = 标题栏高度 + 状态栏高度
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelSize(R.dimen.title_view_height) + statusBarHeight,
                MeasureSpec.EXACTLY
            )
        )

        // 左右图标的固定尺寸
        val width = MeasureSpec.makeMeasureSpec(
            resources.getDimensionPixelSize(R.dimen.title_view_icon_width),
            MeasureSpec.EXACTLY
        )
        val height = MeasureSpec.makeMeasureSpec(
            resources.getDimensionPixelSize(R.dimen.title_view_icon_height),
            MeasureSpec.EXACTLY
        )
        leftImageView.measure(width, height)
        rightImageView.measure(width, height)
    }

    /**
     * 设置左侧图标着色
     * @param color 颜色资源 ID
     */
    fun setLeftImageViewColorFilter(@ColorRes color: Int) {
        // The argument is a colour resource ID, not a colour value. It is resolved through ContextCompat.getColor
        // before tinting.
        leftImageView.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * 设置左侧图标
     * @param resId 图片资源 ID
     */
    fun setLeftImageViewResource(@DrawableRes resId: Int) {
        // Changes only the image; it does not add a click listener if none was attached in init.
        leftImageView.setImageResource(resId)
    }

    /**
     * 设置左侧图标是否支持点击
     * @param clickable 是否支持点击
     */
    fun setLeftImageViewEnableClick(clickable: Boolean) {
        // A disabled View does not perform its click, so this stops the TitleViewCallback call
        // while keeping the listener in place.
        leftImageView.isEnabled = clickable
    }

    /**
     * 设置左侧图标是否显示/隐藏
     * @param visible 显示/隐藏
     */
    fun setLeftImageViewVisible(visible: Boolean) {
        // The view becomes GONE rather than INVISIBLE; onLayout still positions it, and the title
        // keeps its centred place.
        leftImageView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置右侧图标着色
     * @param color 颜色资源 ID
     */
    fun setRightImageViewColorFilter(@ColorRes color: Int) {
        // Takes a colour resource ID, with the same contract as the left-icon tint setter.
        rightImageView.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * 设置右侧图标是否支持点击
     * @param clickable 是否支持点击
     */
    fun setRightImageViewEnableClick(clickable: Boolean) {
        rightImageView.isEnabled = clickable
    }

    /**
     * 设置右侧图标是否显示/隐藏
     * @param visible 显示/隐藏
     */
    fun setRightImageViewVisible(visible: Boolean) {
        rightImageView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置标题内容
     * @param content 标题内容
     */
    fun setTitleViewContent(content: String) {
        titleText.text = content
    }

    /**
     * 设置标题内容
     * @param resId RES ID
     */
    fun setTitleViewContent(@StringRes resId: Int) {
        // resId must be a string resource; Kotlin picks this overload for Int arguments and the
        // other for String.
        titleText.setText(resId)
    }
}
