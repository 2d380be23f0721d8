/*
 * Turns marker animation CBOs into AMap SDK animation objects. buildAnimation picks a branch by
 * the concrete subtype and builds the SDK animation with the CBO's duration and a linear
 * interpolator. It then calls applyLoop, and toAnimation just delegates to it. Sets recurse into
 * each child with the same isLoop, so looping is applied to every child and to the set itself.
 */
package app.map.animation

import android.view.animation.LinearInterpolator
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation as SdkAnimation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.RotateAnimation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.maps.model.animation.TranslateAnimation
import app.amap.AmapMarkerAlphaAnimationCBO
import app.amap.AmapMarkerRotateAnimationCBO
import app.amap.AmapMarkerScaleAnimationCBO
import app.amap.AmapMarkerTranslateAnimationCBO
import app.amap.MarkerAnimation
import app.amap.MarkerAnimationSet

/**
 * 将动画 CBO 转换为 SDK 动画对象。
 */
fun MarkerAnimation.toAnimation(isLoop: Boolean): SdkAnimation {
    return buildAnimation(isLoop)
}

/**
 * 应用循环配置，无需循环时直接返回。
 */
fun SdkAnimation.applyLoop(isLoop: Boolean) {
    // With isLoop false, the repeat count and mode stay at whatever the SDK object already holds.
    if (!isLoop) {
        return
    }
    // -1：无限重复；1：每次从头重新播放
    setRepeatCount(-1)
    setRepeatMode(1)
}

/**
 * 根据动画 CBO 构建对应的 SDK 动画对象。
 */
fun MarkerAnimation.buildAnimation(isLoop: Boolean): SdkAnimation {
    // The when has no else branch and its result is returned, so any new MarkerAnimation subtype
    // needs its own branch here.
    return when (this) {
        is AmapMarkerAlphaAnimationCBO -> {
            AlphaAnimation(fromAlpha, toAlpha).apply {
                // This is qualified so the value comes from the CBO, the outer receiver, rather
                // than from the SDK object that is the receiver inside apply.
                setDuration(this@buildAnimation.duration)
                setInterpolator(LinearInterpolator())
                applyLoop(isLoop)
            }
        }

        is AmapMarkerRotateAnimationCBO -> {
            RotateAnimation(fromDegrees, toDegrees).apply {
                setDuration(this@buildAnimation.duration)
                setInterpolator(LinearInterpolator())
                applyLoop(isLoop)
            }
        }

        is AmapMarkerScaleAnimationCBO -> {
            ScaleAnimation(fromX, toX, fromY, toY).apply {
                setDuration(this@buildAnimation.duration)
                setInterpolator(LinearInterpolator())
                applyLoop(isLoop)
            }
        }

        is AmapMarkerTranslateAnimationCBO -> {
            // 位移语义为“移动到目标点”，不是相对位移。
            TranslateAnimation(LatLng(targetLatitude, targetLongitude)).apply {
                setDuration(this@buildAnimation.duration)
                setInterpolator(LinearInterpolator())
                applyLoop(isLoop)
            }
        }

        is MarkerAnimationSet -> {
            AnimationSet(true).apply {
                setInterpolator(LinearInterpolator())
                // An empty animations list yields an empty set that still gets the interpolator
                // and loop settings.
                for (item in animations) {
                    addAnimation(item.buildAnimation(isLoop))
                }
                applyLoop(isLoop)
            }
        }
    }
}
