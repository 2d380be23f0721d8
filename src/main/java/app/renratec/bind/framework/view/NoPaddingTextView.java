/*
 * Shrinks a TextView to the exact pixel bounds of its glyphs, dropping padding and the font's
 * extra space above and below. onMeasure lets TextView measure first, then replaces the size with
 * the width and height of the text bounds. onDraw skips TextView's own drawing and draws the text
 * in one line, shifted so the bounds' top-left corner sits at the view's origin. onDraw reads
 * textBounds, which is created in onMeasure, so it relies on a measure pass having run first.
 */
package app.renratec.bind.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class NoPaddingTextView extends androidx.appcompat.widget.AppCompatTextView {

    public Rect textBounds;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        int startX = -textBounds.left;
        // Bounds are relative to the baseline, so top is negative. A top of -28 puts the baseline
        // 28 px down, and the tallest glyph touches the top edge.
        int baseline = -textBounds.top;

        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, startX, baseline, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call is kept so TextView still sets up its internal layout, even though its
        // measured size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textBounds == null) {
            textBounds = new Rect();
        }

        Paint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        int measuredWidth = textBounds.width();
        int measuredHeight = textBounds.height();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
