/*
 * Draws a voice-level meter as 13 rounded bars mirrored on each side of the view's center.
 * barLevels starts as a copy of the 13 entries in waveHeights. updateTask loops while running is
 * true. On each pass it moves cursor one step around waveHeights, pushes that height onto the
 * front of barLevels, drops the last entry, sleeps 100 ms and posts a redraw. This scrolls the
 * wave outward. The update thread and onDraw both lock barLevels, so the drawing never sees the
 * list halfway through a shift.
 */
package app.renratec.bind.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.renratec.bind.R;

import java.util.LinkedList;
import java.util.List;

public class LineWaveVoiceView extends View {

    public Paint paint;
    public int lineColor;
    public float lineWidth;
    public int defaultLineWidth = 9;
    public int minBarHeight = 2;
    public int maxBarHeight = 15;
    public int[] waveHeights = {2, 3, 4, 13, 5, 2, 6, 12, 8, 2, 7, 4, 2};
    public LinkedList<Integer> history = new LinkedList<>();
    public RectF rightBar = new RectF();
    public RectF leftBar = new RectF();
    public String text =" 倒计时:00s ";
    public LinkedList<Integer> barLevels = new LinkedList<>();
    public boolean running = false;
    public int cursor = -1;

    public LineWaveVoiceView(Context context) {
        super(context);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        copyToList(barLevels, waveHeights);
        updateTask = new Runnable() {

            @Override
            public void run() {
                while (running) {
                    cursor++;
                    cursor %= waveHeights.length;
                    synchronized (barLevels) {
                        // Adding at the front and then removing the last entry keeps barLevels at
                        // exactly 13 items, which onDraw's fixed loop relies on.
                        barLevels.add(0, waveHeights[cursor]);
                        barLevels.removeLast();
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                }

            }
        };
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        // The bar color falls back to #ff9c00 when the attribute is absent.
        lineColor = array.getColor(R.styleable.LineWaveVoiceView_waveLineColor, Color.parseColor("#ff9c00"));
        // A missing width falls back to 9 px.
        lineWidth = array.getDimension(R.styleable.LineWaveVoiceView_waveLineWidth, defaultLineWidth);
        array.recycle();
    }

    /**
     * The destination is cleared first, so repeated calls replace the contents instead of
     * appending.
     */
    public final void copyToList(List<Integer> des, int[] src) {
        des.clear();
        for (int i = 0; i < src.length; i++) {
            des.add(src[i]);
        }
    }

    public Runnable updateTask;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        synchronized (barLevels) {
        // Each bar is lineWidth wide, and bars start 1.5 × lineWidth apart. With lineWidth 9, bar
        // 0 on the right spans from centerX + 2.25 to centerX + 11.25, and bar 1 starts at centerX
        // + 15.75. A bar's height is its level times lineWidth, centered vertically, so level 13
        // gives 117 px. The left bar uses the same offsets subtracted from centerX. The i == 0
        // branches give the same values as the general formula would at i = 0.
        for (int i = 0; i < 13; i++) {
            rightBar.left = i == 0 ? centerX + lineWidth * 0.25f : centerX + i * 1.5f
                    * lineWidth + lineWidth * 0.25f;
            rightBar.top = centerY - (barLevels.get(i) * lineWidth) / 2;
            rightBar.right = i == 0 ? centerX + lineWidth * 1.25f : centerX + i * 1.5f * lineWidth
                    + lineWidth * 1.25f;
            rightBar.bottom = centerY + (barLevels.get(i) * lineWidth) / 2;
            leftBar.left = i == 0 ? centerX - lineWidth * 1.25f : centerX - (i * 1.5f * lineWidth
                    + lineWidth * 1.25f);
            leftBar.top = centerY - (barLevels.get(i) * lineWidth) / 2;
            leftBar.right = i == 0 ? centerX - lineWidth * 0.25f : centerX - (i * 1.5f * lineWidth
                    + lineWidth * 0.25f);
            leftBar.bottom = centerY + (barLevels.get(i) * lineWidth) / 2;
            canvas.drawRoundRect(rightBar, 6, 6, paint);
            canvas.drawRoundRect(leftBar, 6, 6, paint);
        }
        }
    }


    /**
     * 设置显示内容
     *
     * @param text
     */
    public synchronized void setText(String text) {
        // Stores the text and posts a redraw, so it can be called from any thread.
        this.text = text;
        postInvalidate();
    }
}
