/*
 * Shrinks a text view to the tight ink bounds of its text, ignoring padding and line spacing.
 * onMeasure stores those bounds in a field that onDraw then reads, so drawing needs a prior
 * measure pass; the text is drawn as a single line.
 */
package app.renratec.bind.paster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {
    public Rect bounds;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String strText = getText().toString();

        // 获取文本的边界
        int left = bounds.left;
        // Ink above the baseline gives a negative top, so y = -top moves the ink's top edge to the
        // origin: a top of -28 gives baseline 28.
        int top = bounds.top;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // 调整文本的绘制位置以消除内边距
        canvas.drawText(strText, -left, -top, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (bounds == null) {
            bounds = new Rect();
        }

        Paint textPaint = getPaint();
        String strText = getText().toString();
        textPaint.getTextBounds(strText, 0, getText().length(), bounds);

        setMeasuredDimension(bounds.width(), bounds.height());
    }
}
