/*
 * Shows an "entering" indicator bubble in the chat with the partner's avatar and a message.
 * showEntering does the whole setup: it attaches pulsing fade animations once (text style only),
 * makes the view visible, and loads the avatar from the lazily read LoverInfo. It then picks
 * bubble background and tint by ifIsMine and either plays a Lottie asset or shows the message
 * text, depending on EnteringStyle.isLottie(). hide() only collapses the view and leaves
 * animations and content in place for the next showEntering.
 */
package app.renratec.bind.module.chat.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.framework.view.roundLayout.widget.GeneralRoundImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import h5.EnteringStyle
import s6.setAssetAnimation
import u2.AnalyticsHub
import u2.LoverInfo
import v3.setBackgroundDrawableRes
import v3.tintBackground
import x7.ChatTheme

class CoupleEnteringView @JvmOverloads constructor(context: Context, attributes: AttributeSet)
    : RelativeLayout(context, attributes){

    init {
        inflateView(context)
    }

    /**
     * Read lazily on first showEntering, so the settings store is not touched while the view is
     * constructed and inflated.
     */
    private val lover: LoverInfo by lazy { AnalyticsHub.SettingsStore.instance().loverInfo() }
    /**
     * Guards the one-time animation setup. It becomes true on the first showEntering even in
     * Lottie style, so switching styles later never attaches the fade animations.
     */
    private var hasAnimated = false

    /**
     * Builds an alpha pulse that runs from start to end in 1000 ms and then reverses, repeating
     * without end.
     */
    fun createFadeAnimation(start: Float, end: Float) : AlphaAnimation {
        val alphaAnimation = AlphaAnimation(start, end)
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.duration = 1000L
        return alphaAnimation
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_couple_entering_wave, this, true)
    }

    /**
     * Acts only on a VISIBLE view, so an INVISIBLE view is left INVISIBLE rather than turned GONE.
     */
    fun hide(){
        if(this.visibility == View.VISIBLE) {
            this.visibility = View.GONE
        }
    }

    fun showEntering(msg: String,ifIsMine: Boolean) {
        if(!hasAnimated){
            if(!EnteringStyle.isLottie()){
                findViewById<FrameLayout>(R.id.llContent).animation = createFadeAnimation(0.3f,0.6f)
                findViewById<GeneralRoundImageView>(R.id.rcImgAvatar).animation = createFadeAnimation(0.3f,0.6f)
                findViewById<TextView>(R.id.tv_enter_msg).animation = createFadeAnimation(0.5f,0.8f)
            }
            hasAnimated = true
        }
        this.visibility = View.VISIBLE
        // The avatar is reloaded on every call, so a changed avatar from lover.avatarProvider()
        // shows up on the next showEntering.
        Glide.with(this).load(lover.avatarProvider().invoke()).e().into(findViewById<GeneralRoundImageView>(R.id.rcImgAvatar))

        // When ifIsMine is false, the bubble uses the white drawable tinted with
        // ChatTheme.bubbleColor(). Otherwise it uses the dark drawable.
        if(!ifIsMine){
            findViewById<FrameLayout>(R.id.llContent).setBackgroundDrawableRes(R.drawable.bg_chat_item_from_white)
            findViewById<FrameLayout>(R.id.llContent).tintBackground(ChatTheme.bubbleColor())
        }else{
            findViewById<FrameLayout>(R.id.llContent).setBackgroundDrawableRes(R.drawable.bg_chat_item_from_dark)
            findViewById<FrameLayout>(R.id.llContent).tintBackground("")
        }


        // In Lottie style the text view is hidden and the asset folder is picked opposite to the
        // bubble: black animation on the white bubble, white animation on the dark one.
        if(EnteringStyle.isLottie()){
            findViewById<TextView>(R.id.tvMsgContent).visibility = View.GONE
            if(!ifIsMine){
                findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAssetAnimation(null,"lotties/entering_lottie/black/data.json")
            }else{
                findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAssetAnimation(null,"lotties/entering_lottie/white/data.json")
            }
            findViewById<LottieAnimationView>(R.id.lottieAnimationView).v()
        }else{
            findViewById<TextView>(R.id.tv_enter_msg).text = msg
            findViewById<TextView>(R.id.tvMsgContent).text = msg
            // INVISIBLE rather than GONE keeps tvMsgContent's measured size, so the bubble takes
            // the width of msg while the visible text is drawn by tv_enter_msg.
            findViewById<TextView>(R.id.tvMsgContent).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvMsgContent)?.apply {
                val params = this.layoutParams as ViewGroup.MarginLayoutParams
                // The start margin is set to dp_35 on each call, converted from the dimension's
                // pixel value by truncation.
                params.marginStart = this@CoupleEnteringView.context.resources.getDimension(R.dimen.dp_35).toInt()
                layoutParams = params
            }
            if(!ifIsMine){
                findViewById<TextView>(R.id.tv_enter_msg).setTextColor(Color.parseColor(ChatTheme.textColor()))
            }else{
                findViewById<TextView>(R.id.tv_enter_msg).setTextColor(Color.parseColor(""))
            }
        }
    }
}
