/*
 * Shows an indicator that the partner is entering the chat. showMessage makes the view visible and
 * styles its background and text from ChatTheme. In dark mode it replaces the text with a Lottie
 * animation; otherwise it shows msg. Fade animations are attached only on the first call, which
 * the entered flag tracks. The layout is inflated into this view during construction so that the
 * synthetic view references resolve.
 */
package app.renratec.bind.module.chat.view

import account.AccountManager
import account.Lover
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import app.renratec.bind.R
import darkmode.DarkMode
import ext.loadLottie
import ext.screenWidth
import kotlinx.android.synthetic.main.couple_entering_indicator_v2.view.*
import shape.setStroke
import shape.setStrokeColor
import theme.ChatTheme

class CoupleEnteringViewV2(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val lover: Lover by lazy { AccountManager.instance().lover() }

    /**
     * Pulses alpha between start and end without end, reversing direction after each one-second
     * pass.
     */
    fun createFadeAnimation(start: Float, end: Float): AlphaAnimation {
        return AlphaAnimation(start, end).apply {
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
            duration = 1000
        }
    }

    init {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.couple_entering_indicator_v2, this, true)
    }
    /**
     * Only a VISIBLE view is changed; an INVISIBLE one stays as it is.
     */
    fun hideIfVisible() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    /**
     * Set on the first showMessage call, even in dark mode where no fades are attached, so fades
     * are never attached again for this view instance.
     */
    private var entered = false
    fun showMessage(msg: String, success: Boolean) {

        if (!entered) {
            if (!DarkMode.isEnabled())  {
                llContent.setAnimation(createFadeAnimation(0.3f, 0.6f))
                clChatBaseBackground.setAnimation(createFadeAnimation(0.3f, 0.6f))
                tvMsgContent.setAnimation(createFadeAnimation(0.5f, 0.8f))
            }
            entered = true
        }

        visibility = View.VISIBLE
        clChatBaseBackground.setStroke(R.drawable.bg_couple_entering)
        val curTheme = ChatTheme
        clChatBaseBackground.setStrokeColor(curTheme.borderColor())
        tvMsgContent.setTextColor(Color.parseColor((curTheme.textColor())))
        // Caps the text width at 70% of the screen. For example, a 1080 px screen gives 756 px.
        tvMsgContent.maxWidth = (screenWidth() * 0.7).toInt()
        if (DarkMode.isEnabled()) {
            tvMsgContent.visibility = View.GONE
            lottieAnimationView.visibility = View.VISIBLE
            lottieAnimationView.loadLottie(null, "lotties/entering_lottie/black/data.json")
            lottieAnimationView.v()
            return
        } else {
            tvMsgContent.visibility = View.VISIBLE
            lottieAnimationView.visibility = View.GONE
            tvMsgContent.text = msg
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
