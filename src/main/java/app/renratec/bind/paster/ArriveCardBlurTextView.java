/*
 * Draws one line of text through a paint carrying a normal-style blur mask of radius 20, which
 * softens the glyphs. The style setters set the colour and size in dp or px, then store the text.
 * Each text change invalidates and requests layout, so onMeasure recomputes the tight text bounds
 * and onDraw paints the text at the padded origin.
 */
package app.renratec.bind.paster;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

public class ArriveCardBlurTextView extends View {
    public String text;
    public Paint paint;
    public Rect bounds;
    public final float defaultTextSize = 40;

    public ArriveCardBlurTextView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        // 初始化模糊文本颜色和大小
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK); // 使用黑色作为模糊的颜色
        paint.setTextSize(defaultTextSize); // 设置默认的文本大小

        // 设置模糊
        float radius = 20; // 模糊半径
        // NORMAL blurs both inside and outside the glyph edges, so the ink spreads past the tight
        // bounds used in onMeasure.
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        // 初始化Rect用于存储文本边界
        bounds = new Rect();
    }

    public void setStyledTextDp(String text, int color, float size){
        paint.setColor(color);
        // Converts dp to pixels by display density, e.g. 16dp at density 2.0 gives a 32px text
        // size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,size,getContext().getResources().getDisplayMetrics()));
        setText(text);
    }

    public void setStyledTextPx(String text, String color, int size) {
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(size);
        setText(text);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // ascent() is negative, so paddingTop - ascent puts the baseline one ascent below the top
        // padding: padding 4 and ascent -30 give y = 34.
        super.onDraw(canvas);
        // 绘制具有模糊效果的文本
        canvas.drawText(this.text, getPaddingLeft(), getPaddingTop() - paint.ascent(), paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always bounds height plus descent and vertical padding, whatever the height
        // mode; width follows the text only when the mode is not EXACTLY.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A null text becomes "" so getTextBounds and later drawText get a string.
        if (text==null){
            text="";
        }
        // 计算文本边界
        paint.getTextBounds(text, 0, text.length(), bounds);

        // 如果视图宽度不是固定的，使用文本宽度加填充宽度
        if (widthMode != MeasureSpec.EXACTLY) {
            // Tight ink width plus padding, e.g. 100 + 8 + 8 = 116, not clamped to widthSize under
            // AT_MOST.
            widthSize = (int) (getPaddingLeft() + (float) bounds.width() + getPaddingRight());
        }

        // 高度为文本边界高度加 descent 以及上下内边距
        int height = (int) (getPaddingTop() + (float) bounds.height() + paint.descent() + getPaddingBottom());

        // 设置视图的测量尺寸
        setMeasuredDimension(widthSize, height);
    }

    // 设置文本
    public void setText(String text) {
        this.text = text;
        invalidate(); // 强制重绘视图
        requestLayout(); // 确保视图根据新文本重新布局
    }
}
