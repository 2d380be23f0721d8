/*
 * Draws one line of text through a paint with a blur mask, so the glyphs appear softened. setText
 * or setTextStyle stores the text and asks for both a redraw and a new layout. onMeasure sizes the
 * view from the text's pixel bounds plus padding. onDraw places the baseline so the text's ascent
 * starts at the top padding.
 */
package app.renratec.bind.framework.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ArriveCardBlurTextView extends View {

    public Paint paint;
    public float textSize = 40;
    public String text;
    public Rect textBounds;

    public ArriveCardBlurTextView(Context context) {
        super(context);
        initPaint();
    }

    public ArriveCardBlurTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The blur radius of 25 px is fixed and applied to every glyph drawn with this paint.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        paint.setTextSize(textSize);
        // 设置模糊效果
        paint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
        textBounds = new Rect();
    }

    /**
     * The color string goes through Color.parseColor, which throws IllegalArgumentException if it
     * cannot parse it. The text size is set before setText, so the layout pass that setText
     * triggers measures with the new size.
     */
    public void setTextStyle(String text,String color,int textSize){
        paint.setColor(Color.parseColor(color));
        this.textSize = textSize;
        paint.setTextSize(textSize);
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        // A redraw alone is not enough because the measured width and height depend on the text.
        invalidate();
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制文字
        canvas.drawText(text, getPaddingLeft(), getPaddingTop() - paint.ascent(), paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 计算文字宽度和高度
        paint.setTextSize(textSize);
        // text must be set before the first measure pass, because text.length() is read here.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int width, height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Any mode other than EXACTLY, including AT_MOST, takes the text width plus padding
            // and is not clamped to widthSize.
            width = textBounds.width() + getPaddingLeft() + getPaddingRight();
        }

        float textHeight = textBounds.height();

        // 计算文字底部到baseline的高度
        float baseline = paint.descent();

        // Height is the glyph bounds plus the paint's descent plus vertical padding. For example,
        // bounds 30 px high, descent 9 and no padding give 39.
        height = (int) (textHeight + getPaddingTop() + baseline + getPaddingBottom());

        setMeasuredDimension(width, height);
    }
}
