/*
 * Shows a particle trail of six overlapping emitters inside a 350 dp square that turns to face the
 * direction of travel. The init block stacks six 150 dp slots at the top centre of that square,
 * and initParticles starts one particle system per slot, each with its own image, lifetime and
 * emit point. Callers store the previous map point with setLastLatLng and pass the new one to
 * bindEffect, which rotates the square and starts the particles only once. clearParticles lets the
 * next bindEffect start them again.
 */
package app.renratec.bind.paster.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.renratec.bind.R

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.plattysoft.leonids.ParticleSystem

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import logging.Loggers

import util.DisplayUtils

//构建一个可复用的轨迹特效
class ParticleEffectView(context: Context) : FrameLayout(context) {
    /**
     * Rotated as a unit, so all slots and their particles turn together.
     */
    private val container: ConstraintLayout = ConstraintLayout(context)
    private val slots: MutableList<LinearLayout> = mutableListOf()
    /**
     * While non-empty, initParticles returns at once; clearParticles empties it.
     */
    private var particles: MutableList<ParticleSystem> = mutableListOf()
    /**
     * While null, bindEffect skips rotation; bindEffect never updates it.
     */
    private var lastLatLng: LatLng? = null

    init {
        container.id = View.generateViewId()
        Loggers.get().debug("test_info_windows 初始化")

        // 1. 添加中心容器（350x350）
        addView(container, LayoutParams(DisplayUtils.dpToPx(350), DisplayUtils.dpToPx(350)))

        // 2. 添加6个槽位（150x150）
        for (i in 0 until 6) {
            val slot = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                id = View.generateViewId()
            }
            container.addView(slot, ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(150), DisplayUtils.dpToPx(150)))
            slots.add(slot)
        }

        // 3. 第一个槽位约束到 parent 的左右和顶部，其余槽位与第一个槽位对齐（ConstraintSet 方式）
        val set = ConstraintSet()
        set.clone(container)

        set.connect(slots[0].id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(slots[0].id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(slots[0].id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        for (i in 1 until 6) {
            // Every other slot copies slot 0's start, end and top anchors, so all six overlap on
            // one square.
            set.connect(slots[i].id, ConstraintSet.START, slots[0].id, ConstraintSet.START)
            set.connect(slots[i].id, ConstraintSet.END, slots[0].id, ConstraintSet.END)
            set.connect(slots[i].id, ConstraintSet.TOP, slots[0].id, ConstraintSet.TOP)
        }
        set.applyTo(container)
    }


    fun bindEffect(latLng: LatLng) {
        Loggers.get().debug("test_info_windows bindEffect lastLatLng $lastLatLng  latLng $latLng")
        updateRotation(lastLatLng, latLng)
        initParticles()
    }

    /**
     * Initial great-circle bearing in degrees clockwise from north, from the standard spherical
     * formula on radians.
     */
    fun bearing(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lon1 = Math.toRadians(from.longitude)
        val lat2 = Math.toRadians(to.latitude)
        val lon2 = Math.toRadians(to.longitude)

        val y = sin(lon2 - lon1) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lon2 - lon1)

        val bearing = Math.toDegrees(atan2(y, x))
        // Maps atan2's -180 to 180 range to 0 up to 360: -90 becomes 270, 45 stays 45.
        return (bearing + 360) % 360
    }

    fun updateRotation(previous: LatLng?, current: LatLng?) {
        if (previous == null || current == null) return
        // 2. 如果两个点经纬度相同 → 不转向，直接退出
        if (previous.latitude == current.latitude && previous.longitude == current.longitude) return

        // 3. 距离 < 5 米 → 不转向
        val distance = AMapUtils.calculateLineDistance(previous, current)
        // Distance is in metres; steps under 5 m keep the previous rotation.
        if (distance < 5f) return
        // Arguments are swapped, so the angle points from the new position back to the previous
        // one: with the previous point due east of the current one the bearing is 90 and the
        // square turns 90 degrees clockwise.
        val angles = bearing(current, previous).toFloat()
        container.rotation = angles
        Loggers.get().debug("test_info_windows rotation $angles")
    }

    fun initParticles() {
        Loggers.get().debug("test_info_windows array.size ${particles.size}")
        if (particles.size != 0) return
        val p1 = createParticle(
            slots[0],
            R.drawable.ic_real_move_point_effect_p1,
            0,
            0.45f
        )
        val p2 = createParticle(
            slots[1],
            R.drawable.ic_real_move_point_effect_p2,
            1,
            0.50f
        )
        val p3 = createParticle(
            slots[2],
            R.drawable.ic_real_move_point_effect_p3,
            2,
            0.55f
        )
        val p4 = createParticle(
            slots[3],
            R.drawable.ic_real_move_point_effect_p4,
            3,
            0.55f
        )
        val p5 = createParticle(
            slots[4],
            R.drawable.ic_real_move_point_effect_p5,
            4,
            0.50f
        )
        val p6 = createParticle(
            slots[5],
            R.drawable.ic_real_move_point_effect_p6,
            5,
            0.45f
        )
        particles.add(p1)
        particles.add(p2)
        particles.add(p3)
        particles.add(p4)
        particles.add(p5)
        particles.add(p6)
    }

    /**
     * @param id 播放图片
     * @param idx 下标 0到5
     * @param r 粒子存活时间系数
     */
    fun createParticle(parent: ViewGroup, id: Int, idx: Int, r: Float): ParticleSystem {
        val drawable: Drawable = h.a_2.b(parent.context, id)
        // Lifetime is 1500 ms scaled by r, so 0.45 gives 675 ms and 0.55 gives 825 ms.
        val particle = ParticleSystem(parent, 1000, drawable, (1500 * r).toLong())

        val outArray = IntArray(2)
        // Read once here, so the emit point stays where the slot was at this moment.
        parent.getLocationInWindow(outArray)

        // 每个粒子的角度偏移（idx * 5）
        val angle = idx * 5

        // 发射角度范围：让粒子沿指定角度发射（比如只向不同方向）
        particle
            .r(
                0.1f,
                0.2f,
                angle - 90,
                angle - 110
            )
            .p(0f)
            .q(1.0f, 2.0f)
            .m(1000L)

        // 槽位大小（约 148）
        val slotSize = DisplayUtils.dpToPx(148)

        // 这里根据每个槽位中心位置 + idx 给出不同坐标
        val (x, y) = when (idx) {
            // x steps 10 px outward from the slot centre, from -30 for idx 0 up to +30 for idx 5,
            // and y sits 10 to 11 dp above the 148 dp bottom; with slotSize 444 px, idx 0 gives x
            // = 222 - 30 = 192.
            0 -> slotSize / 2 - 30 to slotSize - DisplayUtils.dpToPx(10)
            1 -> slotSize / 2 - 20 to (slotSize - DisplayUtils.dpToPxF(10.5f)).toInt()
            2 -> slotSize / 2 - 10 to (slotSize - DisplayUtils.dpToPx(11))
            3 -> slotSize / 2 + 10 to slotSize - DisplayUtils.dpToPx(11)
            4 -> slotSize / 2 + 20 to (slotSize - DisplayUtils.dpToPxF(10.5f)).toInt()
            5 -> slotSize / 2 + 30 to (slotSize - DisplayUtils.dpToPx(10))
            else -> 0 to 0
        }

        Loggers.get().debug("test_info_windows outArray[0] ${outArray[0]}. outArray[1] ${outArray[1]}")

        particle.emit(outArray[0] + x, outArray[1] + y, 300, 100_000_000)

        return particle
    }

    /**
     * Emptying the list lets the next initParticles build six new systems.
     */
    fun clearParticles() {
        particles.forEach { it.f() }
        particles.clear()
    }

    /**
     * Needed before bindEffect for any rotation to happen.
     */
    fun setLastLatLng(latLng: LatLng) {
        lastLatLng = latLng
    }
}
