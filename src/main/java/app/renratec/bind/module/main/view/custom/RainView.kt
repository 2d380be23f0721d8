/*
 * Draws animated rain over the screen. startRain fills a list of drops, setting how many there are
 * and how fast they fall from rainIntensity. onDraw paints the drop bitmap at each drop's
 * position, moves the drop down and calls invalidate again while running is true, so one
 * invalidate keeps the animation going. Setting rainIntensity starts or stops the rain, and
 * stopRain empties the list and hides the view. The view starts hidden, over a translucent dark
 * background.
 */
package app.renratec.bind.module.main.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.renratec.bind.R
import java.util.Random
import weather.RainIntensity

class RainView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val raindrops = mutableListOf<Raindrop>()
    private val dropBitmap: Bitmap
    public var running = false

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn once into a new
     * ARGB_8888 bitmap of its intrinsic size.
     */
    public fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    init {
        dropBitmap = toBitmap(ContextCompat.getDrawable(context, R.drawable.ic_init_water)!!)
        setBackgroundColor(0x15000000)
        visibility = GONE
    }

    /**
     * NONE stops the rain, and any other value rebuilds every drop through startRain, even when
     * the value has not changed.
     */
    var rainIntensity: RainIntensity = RainIntensity.LIGHT
        set(value) {
            field = value
            if (value == RainIntensity.NONE) {
                stopRain()
            } else {
                startRain()
            }
        }

    public fun startRain() {
        raindrops.clear()
        // With NONE the count is 0, so no drops are added, yet the view still becomes visible and
        // running.
        val numberOfDrops = when (rainIntensity) {
            RainIntensity.NONE -> 0
            RainIntensity.LIGHT -> 100
            RainIntensity.MEDIUM -> 200
            RainIntensity.HEAVY -> 300
        }
        // Drops are spread over the screen size, not over this view's width and height.
        val (width, height) = getScreenDimensions()
        // Speed is in pixels per frame, and nextInt(10) gives 0 to 9, so LIGHT falls at 5 to 14,
        // MEDIUM at 10 to 19 and HEAVY at 12 to 21.
        repeat(numberOfDrops) {
            raindrops.add(
                Raindrop(
                    Random().nextInt(width),
                    Random().nextInt(height),
                    when (rainIntensity) {
                        RainIntensity.NONE -> 0
                        RainIntensity.LIGHT -> Random().nextInt(10) + 5
                        RainIntensity.MEDIUM -> Random().nextInt(10) + 10
                        RainIntensity.HEAVY -> Random().nextInt(10) + 12
                    }
                )
            )
        }
        running = true
        visibility = VISIBLE
        // This starts the onDraw loop, which asks for the next frame itself for as long as running
        // stays true.
        invalidate()
    }

    public fun stopRain() {
        // Once running is false, onDraw stops asking for new frames after the frame it is drawing.
        running = false
        raindrops.clear()
        visibility = GONE
    }

    public fun getScreenDimensions(): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (drop in raindrops) {
            canvas.drawBitmap(dropBitmap, drop.x.toFloat(), drop.y.toFloat(), null)
            // Drops move once per drawn frame, so the fall rate follows the frame rate.
            drop.y += drop.speed
            // A drop that fell below the view starts again at the top in a random column
            if (drop.y > height) {
                drop.y = 0
                drop.x = Random().nextInt(width)
            }
        }
        if (running) {
            invalidate()
        }
    }

    /**
     * x and y change every frame, while speed stays fixed for the life of the drop.
     */
    data class Raindrop(var x: Int, var y: Int, val speed: Int)
}
