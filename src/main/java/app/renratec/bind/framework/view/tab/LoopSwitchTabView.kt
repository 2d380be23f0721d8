/*
 * Shows three tab icons in a loop, a large one in the center between two smaller ones. It rotates
 * them with a 200 ms slide when a side icon is tapped or the view is swiped sideways. Each slide
 * first changes centerIcon, then animates the translation and scale of the views, while an extra
 * fake view slides in to stand for the incoming side icon. When the animation ends, every view
 * snaps back to its laid-out slot and refreshIcons reassigns the images, so the rotation is in
 * effect an image swap. The hosting context is told the new center index if it implements
 * OnCenterIconChangeListener.
 */
package app.renratec.bind.framework.view.tab

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.RelativeLayout

import app.renratec.bind.R
import app.renratec.bind.framework.utils.IDisposableManagerProvider

import kotlin.math.abs

import qo.clicks

import s6.addTo

class LoopSwitchTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Views keyed by resource id, filled lazily by findCachedView so that repeated lookups during
     * animation skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Index into iconResIds of the center icon. It must stay within 0..2 because refreshIcons
     * indexes the list with it directly.
     */
    var centerIcon = 1
    private val iconResIds = listOf(
        R.mipmap.ic_tab_keep,
        R.mipmap.ic_tab_clean,
        R.mipmap.ic_tab_shortcut
    )

    /**
     * True while a slide animation runs, as set by the animation listeners.
     */
    var animating = false

    private val touchSlop: Int

    /**
     * The hosting context must implement IDisposableManagerProvider, since bindClicks casts it
     * while the view is being constructed.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_loop_tab, this)

        bindClicks()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Tapping the left icon slides right so that icon becomes the center. Tapping the right icon
     * slides left.
     */
    private fun bindClicks() {
        (findCachedView(R.id.imgTabLeft) as ImageView).clicks()
            .subscribe { slideRight() }
            .addTo(context as IDisposableManagerProvider)

        (findCachedView(R.id.imgTabRight) as ImageView).clicks()
            .subscribe { slideLeft() }
            .addTo(context as IDisposableManagerProvider)
    }

    /**
     * Undoes every translation and scale a slide applied, then redraws the images for the new
     * centerIcon. The views return to their laid-out slots showing the rotated icons.
     */
    private fun resetViews() {
        (findCachedView(R.id.imgTabLeftFake) as ImageView).translationX = 0F

        (findCachedView(R.id.imgTabLeft) as ImageView).translationX = 0F
        (findCachedView(R.id.imgTabLeft) as ImageView).scaleX = 1F
        (findCachedView(R.id.imgTabLeft) as ImageView).scaleY = 1F

        (findCachedView(R.id.imgTabCenter) as ImageView).translationX = 0F
        (findCachedView(R.id.imgTabCenter) as ImageView).scaleX = 1F
        (findCachedView(R.id.imgTabCenter) as ImageView).scaleY = 1F

        (findCachedView(R.id.imgTabRight) as ImageView).translationX = 0F
        (findCachedView(R.id.imgTabRight) as ImageView).scaleX = 1F
        (findCachedView(R.id.imgTabRight) as ImageView).scaleY = 1F

        (findCachedView(R.id.imgTabRightFake) as ImageView).translationX = 0F

        refreshIcons()
    }

    /**
     * Rotates forward: centerIcon goes 0 to 1, 1 to 2, and 2 or any other value to 0, so the old
     * right icon becomes the center.
     */
    private fun slideLeft() {
        centerIcon = when (centerIcon) {
            0 -> 1
            1 -> 2
            else -> 0
        }

        // Left, center and right all shift by centerStep, the spacing measured between the left
        // and center slots. The right icon therefore lands exactly in the center slot only when
        // both spacings are equal.
        val leftAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabLeft) as ImageView,
            "translationX",
            -centerStep
        )
        val centerAnim1 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "translationX",
            -centerStep
        )
        // Shrinking to 0.7 and growing to 1.42 (about 1/0.7) swap the sizes of the center and side
        // icons.
        val centerAnim2 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "scaleX",
            0.7f
        )
        val centerAnim3 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "scaleY",
            0.7f
        )
        val rightAnim1 =
            ObjectAnimator.ofFloat(
                findCachedView(R.id.imgTabRight) as ImageView,
                "translationX",
                -centerStep
            )
        val rightAnim2 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabRight) as ImageView,
            "scaleX",
            1.42f
        )
        val rightAnim3 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabRight) as ImageView,
            "scaleY",
            1.42f
        )
        // The right fake view shows the old left icon, which is the new right icon, and slides by
        // rightStep into the right slot.
        val rightAnim4 =
            ObjectAnimator.ofFloat(
                findCachedView(R.id.imgTabRightFake) as ImageView,
                "translationX",
                -rightStep
            )
        // Only this one animator carries the listener. All the animators share the set's 200 ms
        // duration, so its end marks the end of the whole slide.
        rightAnim4.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // centerIcon was changed before the animation started, so both the reset and the
            // callback see the new index.
            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                resetViews()
                if (context is OnCenterIconChangeListener) {
                    (context as OnCenterIconChangeListener).onCenterIconChanged(centerIcon)
                }
            }

            // A cancel clears the flag without resetting the views or notifying the listener.
            override fun onAnimationCancel(animation: Animator?) {
                animating = false
            }

            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }
        })
        AnimatorSet().apply {
            playTogether(
                leftAnim,
                centerAnim1,
                centerAnim2,
                centerAnim3,
                rightAnim1, rightAnim2, rightAnim3, rightAnim4
            )
            duration = 200
            start()
        }
    }

    /**
     * Rotates backward: 0 to 2, 2 to 1, and 1 or any other value to 0, so the old left icon
     * becomes the center.
     */
    private fun slideRight() {
        centerIcon = when (centerIcon) {
            0 -> 2
            2 -> 1
            else -> 0
        }

        // The left fake view carries the old right icon, which becomes the new left icon, and
        // slides in by leftStep.
        val leftAnim1 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabLeftFake) as ImageView,
            "translationX",
            leftStep
        )
        val leftAnim2 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabLeft) as ImageView,
            "translationX",
            centerStep
        )
        val leftAnim3 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabLeft) as ImageView,
            "scaleX",
            1.42f
        )
        val leftAnim4 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabLeft) as ImageView,
            "scaleY",
            1.42f
        )
        val centerAnim1 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "translationX",
            centerStep
        )
        val centerAnim2 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "scaleX",
            0.7f
        )
        val centerAnim3 = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabCenter) as ImageView,
            "scaleY",
            0.7f
        )
        val rightAnim = ObjectAnimator.ofFloat(
            findCachedView(R.id.imgTabRight) as ImageView,
            "translationX",
            centerStep
        )
        // As in slideLeft, a single child's listener stands for the whole set.
        rightAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                resetViews()
                if (context is OnCenterIconChangeListener) {
                    (context as OnCenterIconChangeListener).onCenterIconChanged(centerIcon)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                animating = false
            }

            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }
        })
        AnimatorSet().apply {
            playTogether(
                leftAnim1,
                leftAnim2, leftAnim3, leftAnim4,
                centerAnim1, centerAnim2, centerAnim3,
                rightAnim
            )
            duration = 200
            start()
        }
    }

    /**
     * For center c, the left icon is (c+2) mod 3 and the right icon is (c+1) mod 3. For c = 1,
     * left is 0 and right is 2.
     */
    private fun refreshIcons() {
        // Icon indices shown beside the center; the fake views repeat the opposite side's icon
        val leftIndex: Int
        val rightIndex: Int

        when (centerIcon) {
            0 -> {
                leftIndex = 2
                rightIndex = 1
            }
            1 -> {
                leftIndex = 0
                rightIndex = 2
            }
            else -> {
                leftIndex = 1
                rightIndex = 0
            }
        }

        (findCachedView(R.id.imgTabLeftFake) as ImageView).setImageResource(iconResIds[rightIndex])
        (findCachedView(R.id.imgTabLeft) as ImageView).setImageResource(iconResIds[leftIndex])
        (findCachedView(R.id.imgTabCenter) as ImageView).setImageResource(iconResIds[centerIcon])
        (findCachedView(R.id.imgTabRight) as ImageView).setImageResource(iconResIds[rightIndex])
        (findCachedView(R.id.imgTabRightFake) as ImageView).setImageResource(iconResIds[leftIndex])
    }

    private var touchDownX = 0F

    /**
     * Taps still reach the side icons, but the view takes over the gesture once horizontal travel
     * from the down point exceeds touchSlop. With touchSlop 8 and a down at x 50, a move to x 60
     * is intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // touchDownX is recorded only here, and onTouchEvent measures the swipe against
                // it.
                touchDownX = ev.x
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - touchDownX) > touchSlop) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private val leftFakeCenter = Point()
    private val leftCenter = Point()
    private val centerCenter = Point()
    private val rightCenter = Point()
    private val rightFakeCenter = Point()

    private var leftStep = 0F
    private var centerStep = 0F
    private var rightStep = 0F

    /**
     * Recomputes the slot centers on every layout; the steps are horizontal distances between
     * neighbouring slots. For example, the left fake at x 40, the left at 140 and the center at
     * 300 give leftStep 100 and centerStep 160.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val leftFake = findCachedView(R.id.imgTabLeftFake) as ImageView
        leftFakeCenter.set(
            (leftFake.right + leftFake.left) / 2,
            (leftFake.bottom + leftFake.top) / 2
        )

        val imgTabLeft = findCachedView(R.id.imgTabLeft) as ImageView
        leftCenter.set(
            (imgTabLeft.right + imgTabLeft.left) / 2,
            (imgTabLeft.bottom + imgTabLeft.top) / 2
        )

        val imgTabCenter = findCachedView(R.id.imgTabCenter) as ImageView
        centerCenter.set(
            (imgTabCenter.right + imgTabCenter.left) / 2,
            (imgTabCenter.bottom + imgTabCenter.top) / 2
        )

        val imgTabRight = findCachedView(R.id.imgTabRight) as ImageView
        rightCenter.set(
            (imgTabRight.right + imgTabRight.left) / 2,
            (imgTabRight.bottom + imgTabRight.top) / 2
        )

        val rightFake = findCachedView(R.id.imgTabRightFake) as ImageView
        rightFakeCenter.set(
            (rightFake.right + rightFake.left) / 2,
            (rightFake.bottom + rightFake.top) / 2
        )

        leftStep = abs(leftCenter.x - leftFakeCenter.x).toFloat()
        centerStep = abs(centerCenter.x - leftCenter.x).toFloat()
        rightStep = abs(rightCenter.x - rightFakeCenter.x).toFloat()

        // Images are reassigned on every layout so they always match centerIcon.
        refreshIcons()
    }

    /**
     * Consumes every event so the gesture stream keeps arriving. On ACTION_UP a swipe must travel
     * more than touchSlop and more than 100 px. A down at 50 and an up at 200 slides right, while
     * a down at 200 and an up at 120 travels only 80 px and does nothing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                val touchUpX = event.x
                if (touchUpX - touchDownX > touchSlop
                    && abs(touchUpX - touchDownX) > 100
                ) {
                    slideRight()
                } else if (touchDownX - touchUpX > touchSlop
                    && abs(touchUpX - touchDownX) > 100
                ) {
                    slideLeft()
                }
            }
        }
        return true
    }

    /**
     * Misses are not cached, so an absent id is looked up again on each call. Callers cast the
     * result with as ImageView, so every id they use must exist in view_loop_tab.
     */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Implemented by the hosting context to receive the new center index, 0..2, after each slide
     * ends.
     */
    interface OnCenterIconChangeListener {
        fun onCenterIconChanged(index: Int)
    }

}
