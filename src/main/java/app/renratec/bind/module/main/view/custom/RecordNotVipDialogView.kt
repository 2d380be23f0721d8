/*
 * Defines an overlay that inflates a dim mask over a dialog panel. It hides itself by fading the
 * mask while sliding the panel down by its own height. Tapping the mask starts the hide. Taps on
 * the bottom area and the top image are consumed, with only a log entry. Views are looked up once
 * and kept in a map. The isHiding flag blocks a second animation, and the end listener restores
 * the resting position for the next time the overlay is shown.
 */
package app.renratec.bind.module.main.view.custom

import analytics.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.renratec.bind.R
import log.AppLog

/**
 * <p> 非会员提示弹窗视图
 *
 */
class RecordNotVipDialogView : RelativeLayout {

    /**
     * Stays true from the start of the hide animation until its end callback. While true, repeat
     * hide calls and mask taps are ignored.
     */
    private var isHiding = false
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * This is the only constructor, so the view can only be created with attributes, as when it is
     * inflated from XML.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        initView(context)
    }

    /**
     * 以动画收起会员说明弹窗
     */
    fun hideVipDescription() {
        if (isHiding) {
            return
        }
        EventTracker.track("sensitive_record_page_vip_des_view_hidden", "click")
        isHiding = true
        val animatorAlpha = ObjectAnimator.ofFloat(findCachedView<View>(R.id.bgMaskView), "alpha", 1f, 0f)


        // The slide starts at the current offset and ends one panel height lower. For example, at
        // offset 0 with height 600 px, the panel moves from 0 to 600.
        val minY = findCachedView<ConstraintLayout>(R.id.cl_dialog)!!.translationY
        AppLog.get().d("张三 minY = $minY")
        val maxY = findCachedView<ConstraintLayout>(R.id.cl_dialog)!!.translationY + findCachedView<ConstraintLayout>(R.id.cl_dialog)!!.height// 底部
        val animatorTranslationY =
            ObjectAnimator.ofFloat(findCachedView<ConstraintLayout>(R.id.cl_dialog), "translationY", minY, maxY)
        val playTogether = AnimatorSet()
        playTogether.playTogether(animatorAlpha, animatorTranslationY)
        playTogether.duration = 500L
        playTogether.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The overlay is hidden first, and then the mask alpha and panel offset are reset
                // to 1 and 0. A later VISIBLE therefore shows the panel unmoved and fully opaque.
                visibility = GONE
                findCachedView<View>(R.id.bgMaskView)!!.alpha = 1f
                findCachedView<ConstraintLayout>(R.id.cl_dialog)!!.translationY = 0f
                isHiding = false
            }
        })
        playTogether.start()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_record_not_vip_collection, this, true)
        findCachedView<View>(R.id.bgMaskView)!!.let {
            it.setOnClickListener {
                if (isHiding) return@setOnClickListener
                hideVipDescription()
            }
        }
        findCachedView<ConstraintLayout>(R.id.cl_bottom)!!.let {
            it.setOnClickListener {
                AppLog.get().d("不收起")
            }
        }

        findCachedView<ImageView>(R.id.iv_top)!!.let {
            it.setOnClickListener {
                AppLog.get().d("不收起")
            }
        }
    }
    /**
     * Only non-null results are cached, so a missing id is searched again on every call. The cast
     * is unchecked, so T must match the real view type.
     */
    private fun <T : View> findCachedView(id: Int) : T?{
        var retValue = viewCache[id]
        if (retValue == null) {
            retValue = findViewById<T>(id)
            if (retValue != null) {
                viewCache[id] = retValue
            }
        }
        return retValue as T?
    }
}
