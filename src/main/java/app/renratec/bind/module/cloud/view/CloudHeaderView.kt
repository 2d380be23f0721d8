/*
 * Header block of the cloud-space page that tracks how far the enclosing scroll view has moved it
 * and fades in a cover as it goes. scrollGap, recomputed on every layout, is how far the header
 * may scroll before only its pinned part remains; the scroll view writes scrolledHeight and asks
 * consumeScroll how much of each step the header may take.
 */
package app.renratec.bind.module.cloud.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.renratec.bind.R
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.abs
import z.ColorUtils

/**
 * @Description 云空间头部视图
 */
class CloudHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()
    var scrollGap: Int = 0
    var scrolledHeight: Int = 0
    var pinedContentHeight: Int = 0
    var pinedHeight: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.component_cloud_space_header, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CloudHeaderView)
        pinedContentHeight = ta.getDimensionPixelSize(0, 0)
        pinedHeight = ta.getDimensionPixelSize(1, 0)
        ta.recycle()
    }

    /**
     * The cast requires an Activity context, and the new value reaches scrollGap only at the next
     * onLayout.
     */
    fun updatePinedHeight() {
        pinedHeight = pinedContentHeight + ImmersionBar.getStatusBarHeight(context as Activity)
    }

    fun canScrollUp() = scrollGap > scrolledHeight

    /**
     * Keeps scrolledHeight within 0..scrollGap: with scrollGap 300 and scrolledHeight 250, dy 80
     * returns 50, dy -300 returns -250, and dy 30 passes through.
     */
    fun consumeScroll(dy: Int) = when {
        dy < 0 && /* 向下滚动 */abs(dy) > scrolledHeight -> -scrolledHeight
        dy > 0 && /* 向上滚动 */consumeSpaceRemain <= dy -> consumeSpaceRemain
        else -> { dy }
    }

    val consumeSpaceRemain get() = scrollGap - scrolledHeight

    val touchableHeight get() = height - scrolledHeight

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        scrollGap = height - pinedHeight
    }

    fun updateCoverAlpha(fraction: Float) {
        // Fractions outside 0..1 leave the cover unchanged; 0.5 passes alpha 127.
        if (fraction < 0 || fraction > 1) return
        if (fraction == 0f) {
            findCachedView<View>(R.id.headerViewCover)!!.visibility = GONE
        } else {
            findCachedView<View>(R.id.headerViewCover)!!.visibility = VISIBLE
            findCachedView<View>(R.id.headerViewCover)!!.setBackgroundColor(
                ColorUtils.setAlphaComponent(context.resources.getColor(R.color.white), (fraction * 0xFF).toInt())
            )
        }
    }

    /**
     * Only found views are cached, so an absent id is searched again on every call and reaches the
     * callers' !! as null.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<T>(id)
            if (view != null) viewCache[id] = view
        }
        return view as T?
    }
}
