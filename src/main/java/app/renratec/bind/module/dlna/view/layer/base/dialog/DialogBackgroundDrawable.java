/*
 * A dialog background that fills its bounds with a rounded rectangle painted by tiling a bitmap
 * resource. The bitmap and shader are set up once in the constructor. Each draw copies the current
 * bounds into a RectF and draws it with an 8 dp corner radius. Alpha goes to the shared paint, and
 * a redraw is requested only when the value actually changes.
 */
package app.renratec.bind.module.dlna.view.layer.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.renratec.bind.R;

import utils.DisplayUtils;

public class DialogBackgroundDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float radius;

    public DialogBackgroundDrawable(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_stream_box_bg);
        // REPEAT in both directions tiles the bitmap, so bounds larger than the image are filled.
        // Tiling follows the canvas coordinates, not the drawable's bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // 8 dp is converted once here, so the corner radius in pixels depends on the display
        // density at construction time.
        radius = DisplayUtils.dpToPx(context, 8f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // drawRoundRect needs a RectF, so the integer bounds are copied into the reused field
        // rather than a new object being allocated on every draw.
        rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is returned because the rounded corners leave transparent pixels, whatever
        // the alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
