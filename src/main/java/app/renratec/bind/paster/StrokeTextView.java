/*
 * Outlines text by keeping a second TextView whose paint uses stroke style, drawn beneath the
 * normal fill in onDraw. The text, size, typeface, gravity and layout params are mirrored onto it.
 * Overridden setters forward to it once it exists. onMeasure copies the text across and measures
 * both views with the same specs, and onLayout gives both the same box. Stroke width and colour
 * come from XML attributes, or default to 1 and 0xFFFF5722.
 */
package app.renratec.bind.paster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.renratec.bind.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Null while the super constructor runs and calls the overridden setters, which is why those
     * setters check it.
     */
    public TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStrokeAttributes(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context);
        // The super constructor applied the XML text size and typeface before strokeView existed,
        // so the outline would keep the defaults; they are copied here.
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        applyStrokeAttributes(attrs);
    }

    public void applyStrokeAttributes(AttributeSet attrs) {
        float strokeWidth = 1;
        int strokeColor = 0xFFFF5722;
        if (attrs != null) {
            // recycle sits in finally so the TypedArray is returned even if reading an attribute
            // throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            try {
                // Read as a raw float, so the width is used as pixels with no dp conversion.
                strokeWidth = typedArray.getFloat(R.styleable.StrokeTextView_strokeWidthf, 1);
                strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, 0xFFFF5722);
            } finally {
                typedArray.recycle();
            }
        }

        TextPaint strokePaint = strokeView.getPaint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        // Copies gravity here because gravity set by the super constructor skipped the still-null
        // outline view.
        strokeView.setGravity(getGravity());
    }

    public int getStrokeColor() {
        if (strokeView != null) {
            return strokeView.getCurrentTextColor();
        }
        return 0;
    }

    public float getStrokeWidth() {
        if (strokeView != null) {
            return strokeView.getPaint().getStrokeWidth();
        }
        return 0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill paints over it and covers the inner half of the
        // centred stroke.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same box as this view, so gravity places the outline text where the fill text lands.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setText is not overridden, so the text is synced here when it differs, and a redraw is
        // posted for the outline.
        if (strokeView.getText() == null || !strokeView.getText().equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same specs as the fill view, so the outline breaks lines and sizes identically.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    public void setStrokeColor(int strokeColor) {
        if (strokeView != null) {
            strokeView.setTextColor(strokeColor);
            // The outline is painted only through this view's onDraw, so this view is invalidated
            // rather than the outline view.
            invalidate();
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (strokeView != null) {
            strokeView.getPaint().setStrokeWidth(strokeWidth);
            invalidate();
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (strokeView != null) {
            // Same single-argument overload, so both views read the size in the same default unit.
            strokeView.setTextSize(size);
        }
    }
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (strokeView != null) {
            strokeView.setTextSize(unit, size);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (strokeView != null) {
            strokeView.setTypeface(tf);
            postInvalidate();
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        if (strokeView != null) {
            strokeView.setTypeface(tf, style);
            postInvalidate();
        }
    }
}
