/*
 * Lays out children as a ConstraintLayout and paints a rounded-rectangle shadow beneath one child,
 * the anchor whose id comes from a layout attribute. Each child's shadow colour, offsets and blur
 * are read into the nested LayoutParams when the child is inflated. onDraw looks up the anchor on
 * every pass and draws its shadow from those params. A shadow appears only while enabled, and only
 * when the anchor exists, its background is a GradientDrawable and its params are the nested type.
 */
package app.renratec.bind.module.vip.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.renratec.bind.R
import utils.DensityUtils

/**
 * 卡片容器，为了方便去处理多完样式卡片得到阴影效果，创建的自定义布局
 * 父布局可以单独设置全局是否需要展示阴影
 */
class CardShadowParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var shadowEnabled = true;
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG);
    private val shadowRect = RectF();

    var anchorViewId = -1;

    init {
        // ViewGroups skip onDraw by default, so without this no shadow would ever be drawn.
        setWillNotDraw(false);

        // 加载自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.CardShadowParent).apply {
            // Index 0 must match the anchor attribute's position in the styleable array. A result
            // of -1 means no anchor, so findViewById returns null and nothing is drawn.
            anchorViewId = getResourceId(0, -1);
            recycle();
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // Returning this subclass lets children carry shadow attributes; drawShadow casts to it
        // and skips the shadow for any other params type.
        return LayoutParams(context, attrs);
    }

    /**
     * Invalidating makes the change show on the next draw pass, in either direction.
     */
    fun setShadowEnabled(enabled: Boolean) {
        shadowEnabled = enabled;
        invalidate();
    }

    /**
     * Children added without inflated attributes still get the shadow-capable type, with every
     * shadow value left at its default.
     */
    override fun generateDefaultLayoutParams(): ConstraintLayout.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 子 View 的阴影参数
     */
    class LayoutParams : ConstraintLayout.LayoutParams {

        /**
         * Alpha 00 makes the default colour invisible, so a child shows no shadow unless its
         * attributes set a colour.
         */
        var shadowColor = Color.parseColor("#00FFFFFF");
        var offsetX = 0;
        var offsetY = 0;
        var blurRadius = 0;
        var shadowSpread = 0;

        constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
            context.obtainStyledAttributes(attrs, R.styleable.CardShadowParent_Layout)
                .apply {
                    // The numeric indices follow the entry order of the CardShadowParent_Layout
                    // styleable array, not the order read here. Blur is index 0.
                    shadowColor = getColor(1, Color.parseColor("#00FFFFFF"));
                    offsetX = getDimensionPixelOffset(2, 0);
                    offsetY = getDimensionPixelOffset(3, 0);
                    blurRadius = getDimensionPixelOffset(0, 0);
                    shadowSpread = getDimensionPixelOffset(4, 0);
                    recycle();
                }
        }

        constructor(width: Int, height: Int): super(width, height);

    }

    override fun onDraw(canvas: Canvas) {
        if (shadowEnabled) {
            // 通过预设的 anchor ID 找到目标 View，自动绘制其阴影
            val anchorView = findViewById<View>(anchorViewId);

            anchorView?.let {
                drawShadow(it, canvas);
            }
        }
        // Painting before super and before children are dispatched keeps the shadow underneath the
        // anchor view.
        super.onDraw(canvas);
    }

    /**
     * Fills the anchor's bounds, in this layout's coordinates and shifted by offsetX and offsetY,
     * with the shadow colour. For example, a child at 10, 20, 110, 70 with offsetY 4 gets a shadow
     * at 10, 24, 110, 74, so a 4px band shows below it.
     */
    private fun drawShadow(targetView: View, canvas: Canvas) {
        val drawable = targetView.background;
        val gd = if (drawable is GradientDrawable) drawable else null;

        gd?.let { gradientDrawable ->
            val radius = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gradientDrawable.cornerRadius;
            } else {
                DensityUtils.dpToPx(12f);
            }
            // Any other params type ends the lambda without drawing, even though the radius was
            // already computed.
            val params = targetView.layoutParams as? LayoutParams ?: return@let;

            // 设置画笔参数
            shadowPaint.color = params.shadowColor;
            // The paint is reused across passes, so a blur radius of 0 must clear any filter left
            // from an earlier anchor draw.
            shadowPaint.maskFilter = if (params.blurRadius > 0) {
                BlurMaskFilter(params.blurRadius.toFloat(), BlurMaskFilter.Blur.NORMAL);
            } else {
                null;
            };

            // 计算阴影矩形
            shadowRect.set(
                targetView.left.toFloat(),
                targetView.top.toFloat(),
                targetView.right.toFloat(),
                targetView.bottom.toFloat()
            );

            // 应用偏移
            shadowRect.offset(params.offsetX.toFloat(), params.offsetY.toFloat());

            // 绘制阴影
            canvas.drawRoundRect(
                shadowRect,
                radius,
                radius,
                shadowPaint
            );
        }
    }

}
