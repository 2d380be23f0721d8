/*
 * Shows six overlapping particle emitters inside a square container and rotates the container to
 * follow movement between two map coordinates. The constructor stacks six equal slots at the same
 * spot in a ConstraintLayout. startEffects builds one ParticleSystem per slot through
 * createParticle and keeps them in effects, so they are created only once until clearEffects
 * empties the list. bindEffect first rotates the container by the bearing between lastLatLng and
 * the new position, then starts the effects. lastLatLng changes only through setLastLatLng, so the
 * earlier position must be set there before bindEffect can rotate anything.
 */
package app.renratec.bind.paster.home.map.infowindow

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.renratec.bind.R
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.plattysoft.leonids.ParticleSystem
import dimen.dp
import logging.Loggers
import resources.DrawableResources
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class ParticleEffectView(
    context: Context
) : FrameLayout(context) {
    /**
     * Stays null until setLastLatLng is called, and while it is null bindEffect leaves the
     * rotation unchanged.
     */
    private var lastLatLng: LatLng? = null
    val container: ConstraintLayout = ConstraintLayout(context).apply {
        id = generateViewId()
    }
    /**
     * Six slots, indexed 0 to 5, matching the idx values that createParticle handles.
     */
    val slots = mutableListOf<LinearLayout>()
    /**
     * A non-empty list means the effects already exist; startEffects checks this to avoid creating
     * duplicates.
     */
    var effects = mutableListOf<ParticleSystem>()

    init {
        Loggers.get().log("test_info_windows 初始化")
        addView(container, LayoutParams(350.dp, 350.dp))
        for (i in 0 until 6) {
            slots.add(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                id = generateViewId()
            }.also {
                container.addView(it, ConstraintLayout.LayoutParams(150.dp, 150.dp))
            })
        }
        // Slot 0 is centred horizontally and pinned to the top of the container; slots 1 to 5 copy
        // its start, end and top, so all six overlap in the same area.
        ConstraintSet().apply {
            p(container)
            connect(
                slots[0].id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            connect(
                slots[0].id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            connect(
                slots[0].id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            for (i in 1 until 6) {
                connect(
                    slots[i].id,
                    ConstraintSet.START,
                    slots[0].id,
                    ConstraintSet.START
                )
                connect(
                    slots[i].id,
                    ConstraintSet.END,
                    slots[0].id,
                    ConstraintSet.END
                )
                connect(
                    slots[i].id,
                    ConstraintSet.TOP,
                    slots[0].id,
                    ConstraintSet.TOP
                )
            }
            i(container)
        }
    }

    /**
     * Does not store latLng, so repeated calls rotate against the same lastLatLng until
     * setLastLatLng is called again.
     */
    fun bindEffect(latLng: LatLng) {
        Loggers.get().log("test_info_windows bindEffect lastLatLng ${lastLatLng}  latLng ${latLng}")
        updateRotation(lastLatLng, latLng)
        startEffects()
    }

    /**
     * Bearing from start to end in degrees. Adding 360 before the modulo maps atan2's range of
     * -180 to 180 onto 0 to 360, so -90 becomes 270. A point due east on the equator gives a
     * positive y and an x of 0, hence 90.
     */
    fun  bearing(start: LatLng, end: LatLng): Double {
        //计算两点的经纬度的弧度
        val bLat = Math.toRadians(start.latitude)
        val bLng = Math.toRadians(start.longitude)
        val eLat = Math.toRadians(end.latitude)
        val eLng = Math.toRadians(end.longitude)

        //计算方位角
        val y = sin(eLng - bLng) * cos(eLat)
        val x = cos(bLat) * sin(eLat) - sin(bLat) * cos(eLat) * cos(eLng - bLng)
        return (Math.toDegrees(atan2(y, x)) + 360) % 360
    }

    fun createParticle(view: ViewGroup, @DrawableRes res: Int, idx: Int, r: Float): ParticleSystem {
        // The arguments are the parent view, at most 1000 particles, the drawable, and a lifetime
        // of 1500 times r milliseconds: r 0.45 gives 675 ms and r 0.55 gives 825 ms.
        val particle = ParticleSystem(
            view,
            1000,
            DrawableResources.getDrawable(view.context, res),
            (1500 * r).toLong()
        )
        val location = IntArray(2)
        // These are the window coordinates of the slot, and the emitter point is this position
        // plus the offsets below.
        view.getLocationInWindow(location)
        // The last two arguments shift by 5 per index: idx 0 passes -90 and -110, and idx 5 passes
        // -65 and -85.
        particle.r(0.1F, 0.2F, idx * 5 - 90, idx * 5 - 110)
        particle.p(0F)
        particle.q(1F, 2F)
        particle.m(1000)
        val effectViewSize = 148.dp
        var offsetX : Int = 0 
        var offsetY : Int = 0 
        // Emitter point inside the slot, fanned out left to right by index
        when(idx) {
            // Horizontal offsets are symmetric around half of effectViewSize: indices 0 and 5 sit
            // 30 to either side, 1 and 4 sit 20, and 2 and 3 sit 10. An idx outside 0 to 5 leaves
            // both offsets at 0.
            0 -> {
                offsetX = effectViewSize/2 - 30
                offsetY = effectViewSize - 10.dp
            }
            1 -> {
                offsetX = effectViewSize/2 - 20
                offsetY = (effectViewSize - 10.5F.dp).toInt()
            }
            2 -> {
                offsetX = effectViewSize/2 - 10
                offsetY = effectViewSize - 11.dp
            }
            3 -> {
                offsetX = effectViewSize/2 + 10
                offsetY = effectViewSize - 11.dp
            }
            4 -> {
                offsetX = effectViewSize/2 + 20
                offsetY = (effectViewSize - 10.5F.dp).toInt()
            }
            5 -> {
                offsetX = effectViewSize/2 + 30
                offsetY = effectViewSize - 10.dp
            }
        }
        Loggers.get().log("test_info_windows outArray[0] ${location[0]}. outArray[1] ${location[1]}")
        particle.j(
            location[0] + offsetX, location[1] + offsetY, 300, 100000000
        )
        return particle
    }

    /**
     * Calls f on every system and empties the list, which lets the next startEffects create a
     * fresh set.
     */
    fun clearEffects() {
        for (effect in effects) {
            effect.f()
        }
        effects.clear()
    }

    fun updateRotation(previous: LatLng?, current: LatLng?) {
        // Rotation is left unchanged when either point is missing, the points are identical, or
        // they are under 5 metres apart.
        if(previous == null || current == null) {
            return
        }
        if(previous.latitude == current.latitude && previous.longitude == current.longitude) {
            return
        }
        if(AMapUtils.calculateLineDistance(previous, current) < 5F) {
            return
        }
        // Measured from current back to previous, and applied to the whole container, so all six
        // slots turn together.
        val bearing = bearing(current, previous).toFloat()
        container.rotation = bearing
        Loggers.get().log("test_info_windows rotation $bearing")
    }

    fun startEffects() {
        Loggers.get().log("test_info_windows array.size ${effects.size}")
        // Only the first call builds effects; later calls return early until clearEffects empties
        // the list.
        if (effects.size != 0) {
            return
        }
        // Lifetime factors are symmetric, rising from 0.45 at the outer slots to 0.55 at the
        // middle two.
        val effect1 = createParticle(slots[0], R.drawable.ic_real_move_point_effect_p1, 0, 0.45F)
        val effect2 = createParticle(slots[1], R.drawable.ic_real_move_point_effect_p2, 1, 0.5F)
        val effect3 = createParticle(slots[2], R.drawable.ic_real_move_point_effect_p3, 2, 0.55F)
        val effect4 = createParticle(slots[3], R.drawable.ic_real_move_point_effect_p4, 3, 0.55F)
        val effect5 = createParticle(slots[4], R.drawable.ic_real_move_point_effect_p5, 4, 0.5F)
        val effect6 = createParticle(slots[5], R.drawable.ic_real_move_point_effect_p6, 5, 0.45F)
        effects.add(effect1)
        effects.add(effect2)
        effects.add(effect3)
        effects.add(effect4)
        effects.add(effect5)
        effects.add(effect6)
    }

    fun setLastLatLng(latLng: LatLng) {
        lastLatLng = latLng
    }
}
