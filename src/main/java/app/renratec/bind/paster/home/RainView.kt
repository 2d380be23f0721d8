/*
 * Animates rain falling over the view and shows or hides the view according to a rain intensity.
 * Setting rainIntensity calls startRain or stopRain. startRain fills the shared drops list with
 * randomly placed drops spread across the display and makes the view visible. onDraw then moves
 * each drop down by its speed on every frame and wraps it back to the top. The frame loop runs
 * only while rainActive is true, and stopRain clears that flag along with the drops.
 */
package app.renratec.bind.paster.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.renratec.bind.R
import compat.ContextColors
import weather.RainIntensity
import java.util.Random

class RainView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * True between startRain and stopRain; onDraw keeps requesting frames only while it is set.
     */
    private var rainActive: Boolean = false

    companion object {
        /**
         * Needs an exact match against the listed descriptions; any other string, even one that
         * differs only by whitespace, yields RainIntensity.NONE.
         */
        fun fromWeatherDesc(weatherDesc: String): RainIntensity {
            return mapOf(
                "小雨" to RainIntensity.LIGHT,
                "毛毛雨" to RainIntensity.LIGHT,
                "细雨" to RainIntensity.LIGHT,
                "小雨-中雨" to RainIntensity.LIGHT,
                "中雨" to RainIntensity.MEDIUM,
                "阵雨" to RainIntensity.MEDIUM,
                "雷阵雨" to RainIntensity.MEDIUM,
                "雷阵雨并伴有冰雹" to RainIntensity.MEDIUM,
                "雨" to RainIntensity.MEDIUM,
                "中雨-大雨" to RainIntensity.MEDIUM,
                "雨雪天气" to RainIntensity.MEDIUM,
                "雨夹雪" to RainIntensity.MEDIUM,
                "阵雨夹雪" to RainIntensity.MEDIUM,
                "大雨" to RainIntensity.HEAVY,
                "暴雨" to RainIntensity.HEAVY,
                "大暴雨" to RainIntensity.HEAVY,
                "特大暴雨" to RainIntensity.HEAVY,
                "强阵雨" to RainIntensity.HEAVY,
                "强雷阵雨" to RainIntensity.HEAVY,
                "极端降雨" to RainIntensity.HEAVY,
                "大雨-暴雨" to RainIntensity.HEAVY,
                "暴雨-大暴雨" to RainIntensity.HEAVY,
                "大暴雨-特大暴雨" to RainIntensity.HEAVY
            )[weatherDesc] ?: RainIntensity.NONE
        }
    }

    /**
     * x and y are the top-left drawing position in pixels and change every frame; speed is the
     * fixed downward step per frame.
     */
    data class Raindrop(var x: Int, var y: Int, val speed: Int)

    private val drops =  mutableListOf<Raindrop>()
    /**
     * Loaded once at construction; the !! throws a NullPointerException if the drawable lookup
     * yields null.
     */
    private var raindropBitmap: Bitmap =
        ContextColors.getDrawable(context, R.drawable.raindrop)!!
            .toBitmap()

    public var rainIntensity = RainIntensity.LIGHT // 默认雨量为小雨
        get() = field
        /**
         * The field is assigned before startRain runs because startRain reads rainIntensity to
         * choose drop count and speed; assigning NONE hides the view instead.
         */
        public set(value) {
            field = value
            if (value == RainIntensity.NONE) {
                stopRain()
            } else {
                startRain()
            }
        }

    /**
     * Starts hidden, so nothing shows until startRain runs.
     */
    init {
        this.setBackgroundColor(0x15000000)
        this.visibility = GONE
    }

    /**
     * Returns the full display size, not this view's size, so drops are seeded across the whole
     * screen; onDraw later wraps them using the view's own width and height.
     */
    private fun getScreenDimensions(): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn once onto a new
     * ARGB_8888 bitmap of its intrinsic size.
     */
    fun Drawable.toBitmap(): Bitmap {
        if (this is BitmapDrawable) {
            return bitmap
        }

        val bitmap =
            Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }

    public fun startRain() {
        // Clearing first makes repeated calls replace the drops rather than add to them.
        drops.clear()
        val numDrops = when (rainIntensity) {
            RainIntensity.NONE -> 0
            RainIntensity.LIGHT -> 40
            RainIntensity.MEDIUM -> 150
            RainIntensity.HEAVY -> 300
        }

        val (screenWidth, screenHeight) = getScreenDimensions()

        for (i in 0 until numDrops) {
            val x = Random().nextInt(screenWidth)
            val y = Random().nextInt(screenHeight)
            // All three intensities draw speeds from 30 to 39 pixels per frame, so intensity only
            // changes the drop count: 40, 150 or 300.
            val speed = when (rainIntensity) {
                RainIntensity.NONE -> 0
                RainIntensity.LIGHT -> Random().nextInt(10) + 30
                RainIntensity.MEDIUM -> Random().nextInt(10) + 30
                RainIntensity.HEAVY -> Random().nextInt(10) + 30
            }
            drops.add(Raindrop(x, y, speed))
        }
        rainActive = true
        this.visibility = VISIBLE
        invalidate()
    }

    public fun stopRain() {
        rainActive = false
        drops.clear()
        // With rainActive false, the next onDraw stops requesting frames.
        this.visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (drop in drops) {
            canvas.drawBitmap(
                raindropBitmap, drop.x.toFloat(), drop.y.toFloat(),
                null
            )

            drop.y += drop.speed

            // Example: with height 800, a drop at y 790 and speed 35 moves to 825, which exceeds
            // 800, so it restarts at y 0 with a new random x. The width check avoids nextInt(0),
            // which throws.
            if (drop.y > this.height) {
                drop.y = 0
                if (this.width > 0) {
                    drop.x = Random().nextInt(this.width)
                }
            }
        }

        // Requesting another draw from inside onDraw keeps the animation running.
        if (rainActive) {
            invalidate()
        }
    }
}
