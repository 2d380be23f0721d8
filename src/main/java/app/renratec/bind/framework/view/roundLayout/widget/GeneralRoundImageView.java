/*
 * An AppCompatImageView whose rounded-corner or circle clipping and outline stroke are handled by
 * a RoundViewHelper. The helper is built from this view's GeneralRoundImageView attributes, gets
 * each new layout so it can size its shapes, and draws over the image after the normal drawing.
 * The two public setters pass their values straight to the helper.
 */
package app.renratec.bind.framework.view.roundLayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.renratec.bind.R;

import roundview.RoundViewHelper;

public class GeneralRoundImageView extends androidx.appcompat.widget.AppCompatImageView {
    public RoundViewHelper roundHelper;

    public GeneralRoundImageView(Context context) {
        this(context, null);
    }

    public GeneralRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this, context, attrs);
    }

    public final void init(GeneralRoundImageView view, Context context, AttributeSet attrs) {
        // The helper is given the styleable array plus the indexes for corner radius and the
        // circle flag, so it reads those attributes itself.
        roundHelper = new RoundViewHelper(view, context, attrs, R.styleable.GeneralRoundImageView,R.styleable.GeneralRoundImageView_generalRoundCornerRadius, R.styleable.GeneralRoundImageView_generalRoundIsCircle);
    }

    @Override
    public void onLayout(boolean changed,int left,int top,int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super runs first so the helper sees the bounds this layout has just set.
        roundHelper.onLayout(changed,left, top, right, bottom);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The mask is drawn before the stroke, so the outline sits on top of the clipped image and
        // is not masked away.
        roundHelper.drawMask(canvas);
        roundHelper.drawStroke(canvas);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        roundHelper.setRoundAsCircle(roundAsCircle);
    }

    public void setCornerRadius(float cornerRadius) {
        roundHelper.setCornerRadius(cornerRadius);
    }
}
