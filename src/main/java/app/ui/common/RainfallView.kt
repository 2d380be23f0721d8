/*
 * Animates a rain overlay by redrawing itself every frame from two lists of drop records. setLevel
 * is the entry point: a non-NONE level runs startRain, which builds a reusable falling-drop pool,
 * pre-activates some drops at random ages, shows the view and schedules a frame. Each onDraw
 * measures the frame gap, activates idle pool entries at the scaled rate, draws and advances
 * active drops, then spawns and advances bounce drops near the bottom. NONE clears both lists,
 * hides the view and ends the frame loop.
 */
package app.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.bridge2.ResourceBridge
import enums.RainLevel
import java.util.Random
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 雨滴粒子视图
 *
 * 下落流：雨滴从屏顶上方的随机 x 位置匀速落下，超出生命周期或落出底部后回收复用
 * 反弹流：在底部附近按随机角度（45°~135°）向上溅起，受重力作用，2 秒后移除
 *
 * 发射率随雨量档位变化，并按屏幕 dp 宽度（以 375dp 为基准）缩放
 */
class RainfallView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  private var level = RainLevel.NONE

  /**
   * Each record is [x, y, vx, vy, accel, lifetime, age, active], in pixels and pixels per second;
   * falling records are recycled through the active flag, while bounce records are appended and
   * removed.
   */
  private val fallingDrops = mutableListOf<FloatArray>()
  private val bouncingDrops = mutableListOf<FloatArray>()
  private var lastFrameNanos = 0L
  private var animating = false
  private var birthRemainder = 0f
  private var bounceRemainder = 0f
  private val random = Random()

  private val fallingPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
  private val bouncingPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

  // 按资源名解码雨滴位图
  private val fallingBitmap: Bitmap =
    requireNotNull(BitmapFactory.decodeResource(context.resources, ResourceBridge.getResourceId("global_particle_raindrop_falling")))
  private val bouncingBitmap: Bitmap =
    requireNotNull(BitmapFactory.decodeResource(context.resources, ResourceBridge.getResourceId("global_particle_raindrop_bouncing")))

  init {
    visibility = GONE
  }

  /** 雨水档位变更时开启/暂停 */
  fun setLevel(nextLevel: RainLevel) {
    // Returns early only when the level is unchanged and the animation state already matches it,
    // so repeating a non-NONE level while stopped still restarts.
    if (level == nextLevel && animating == (nextLevel != RainLevel.NONE)) return
    level = nextLevel
    if (nextLevel == RainLevel.NONE) {
      stopRain()
    } else {
      startRain()
    }
  }

  /** 屏幕像素尺寸 */
  private fun screenSize(): Pair<Int, Int> {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
    return Pair(metrics.widthPixels, metrics.heightPixels)
  }

  /** 当前档位的基础发射率（每秒） */
  private val baseBirthRate: Float
    get() = when (level) {
      RainLevel.LIGHT -> 50f
      RainLevel.MEDIUM -> 100f
      RainLevel.HEAVY -> 200f
      RainLevel.NONE -> 0f
    }

  /** 按屏幕 dp 宽度相对 375dp 缩放发射率 */
  private fun scaleRate(baseBirthRate: Float, screenWidthPx: Int, density: Float): Float {
    // Example: MEDIUM 100/s on a 1080px screen at density 3 is 360dp, giving 100 * 360 / 375 = 96
    // drops per second.
    return baseBirthRate * (screenWidthPx / density) / 375f
  }

  /** 下落驻留时间 (秒)（稳态数量 = 发射率 * 驻留时间） */
  private fun dropLifetime(): Float = 1f

  /** 雨滴池容量 = 缩放发射率 * (驻留时间 + 一帧最大间隔) */
  private fun targetDropCount(base: Float, lifetime: Float, screenWidthPx: Int, density: Float): Int =
    ceil((scaleRate(base, screenWidthPx, density) * (lifetime + (1f / 30f))).toDouble()).toInt()

  /** 切档/启动时铺满初始 */
  private fun initialDropCount(base: Float, lifetime: Float, screenWidthPx: Int, density: Float): Int =
    ceil((scaleRate(base, screenWidthPx, density) * lifetime).toDouble()).toInt()

  /**
   * 初始位置在屏顶上方 (随机x, -60dp)。下落角度 = 90°，速度 = (屏高 + 60dp) / 生命周期
   */
  private fun createDrop(lifetime: Float, screenWidthPx: Int, screenHeightPx: Int): FloatArray {
    val d = resources.displayMetrics.density
    val startY = -60f * d
    val accel = 0f
    val fallAngle = Math.toRadians(90.0)
    // At 90° the sine is 1, so this is the speed to travel from 60dp above the top to the bottom
    // in one lifetime, e.g. (2400 + 180) / 1 = 2580 px/s at density 3.
    val endOffset = (screenHeightPx + 60f * d) / lifetime / max(0.1f, sin(fallAngle).toFloat())
    return floatArrayOf(
      random.nextFloat() * screenWidthPx, startY,
      cos(fallAngle).toFloat() * endOffset,
      sin(fallAngle).toFloat() * endOffset,
      accel, lifetime, 0f, 0f
    )
  }

  /** 激活雨滴：随机 x，并按已过时间 spreadSeconds 推进下落位置 */
  private fun initFallingDrop(drop: FloatArray, screenWidthPx: Int, spreadSeconds: Float) {
    val d = resources.displayMetrics.density
    drop[0] = random.nextFloat() * screenWidthPx
    // Moving the drop down by vy * spreadSeconds places it as if it had already fallen that long,
    // so drops activated together don't line up.
    drop[1] = -60f * d + drop[3] * spreadSeconds
    drop[6] = spreadSeconds
    drop[7] = 1f
  }

  /** 按发射率激活空闲雨滴 */
  private fun spawnFallingDrops(deltaTime: Float) {
    if (level == RainLevel.NONE) return
    val w = width
    val h = height
    if (w <= 0 || h <= 0) return
    val rate = scaleRate(baseBirthRate, w, resources.displayMetrics.density)
    birthRemainder += deltaTime * rate
    // Example: 96/s at dt 1/60 adds 1.6, so 1 drop spawns and 0.6 carries over; the next frame
    // reaches 2.2 and spawns 2.
    var n = birthRemainder.toInt()
    birthRemainder -= n
    if (n <= 0) return
    // Only inactive entries are reused; when none are left, the remaining births for this frame
    // are dropped instead of growing the list.
    for (drop in fallingDrops) {
      if (n <= 0) break
      if (drop[7] == 1f) continue
      initFallingDrop(drop, w, random.nextFloat() * deltaTime)
      n--
    }
  }

  /** 反弹发射率 = 基础发射率的 10% */
  private fun bounceRate(): Float = baseBirthRate * 0.1f

  /**
   * 反弹初速度：v = sqrt(|g| * 2 * h)，g = 900，h = 40；调用方再乘以 density 换算为像素速度
   */
  private fun bounceSpeed(): Float {
    // Evaluates to sqrt(72000), about 268 per second.
    return sqrt(abs(-900f) * 2f * 40f)
  }

  /** 按反弹发射率生成反弹雨滴：从底部上方 4dp 处以随机角度向上溅起 */
  private fun spawnBouncingDrops(deltaTime: Float) {
    if (level == RainLevel.NONE) return
    val w = width
    val h = height
    if (w <= 0 || h <= 0) return
    val rate = bounceRate()
    bounceRemainder += deltaTime * rate
    var n = bounceRemainder.toInt()
    bounceRemainder -= n
    if (n <= 0) return
    val d = resources.displayMetrics.density
    val dropSize = 4f * d
    // A 4dp bitmap placed here has its bottom edge on the view's lower edge.
    val baseY: Float = h.toFloat() - dropSize
    val bs = bounceSpeed() * d
    repeat(n) {
      // 在 45°~135° 之间随机取发射角，朝上半圆方向溅起
      val arc = Math.toRadians((random.nextFloat() * 90f + 45f).toDouble())
      val originX = random.nextFloat() * w - dropSize / 2f
      // Negative vy moves the drop up because canvas y grows downward; the positive accel then
      // slows and reverses it.
      bouncingDrops += floatArrayOf(
        originX, baseY,
        cos(arc).toFloat() * bs,
        -sin(arc).toFloat() * bs,
        900f * d,//重力 g
        2f,//生命周期 s
        0f, 0f
      )
    }
  }

  private fun drawDrop(canvas: Canvas, bitmap: Bitmap, x: Float, y: Float, mounted: Float = 60f, paint: Paint = fallingPaint) {
    // mounted is a size in dp; the bitmap is scaled into a square of that size with its top-left
    // corner at (x, y).
    val size = mounted * resources.displayMetrics.density
    canvas.drawBitmap(bitmap, null, RectF(x, y, x + size, y + size), paint)
  }

  /** 上一帧到这帧之间的间隔（秒，最多 1/30） */
  private fun frameDeltaTime(): Float {
    val now = System.nanoTime()
    // The first frame after start or stop uses 1/60 because lastFrameNanos was reset to 0; the
    // 1/30 cap keeps a stalled frame from throwing drops far ahead.
    val dt = if (lastFrameNanos == 0L) 1f / 60f else ((now - lastFrameNanos) / 1_000_000_000f).coerceIn(0f, 1f / 30f)
    lastFrameNanos = now
    return dt
  }

  /** 更新反弹雨滴生命周期 */
  private fun updateBouncingDrops(canvas: Canvas, deltaTime: Float) {
    val it = bouncingDrops.iterator()
    while (it.hasNext()) {
      val b = it.next()
      // Drawn before the update, so each frame shows the position from the previous step.
      drawDrop(canvas, bouncingBitmap, b[0], b[1], mounted = 4f, paint = bouncingPaint)
      b[0] += b[2] * deltaTime
      b[1] += b[3] * deltaTime
      b[3] += b[4] * deltaTime
      b[6] += deltaTime
      if (b[6] >= b[5]) it.remove()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val dt = frameDeltaTime()

    spawnFallingDrops(dt)
    for (d in fallingDrops) {
      if (d[7] != 1f) continue
      drawDrop(canvas, fallingBitmap, d[0], d[1])

      // Velocity is updated before position here, the reverse of the bounce update; accel is 0 for
      // falling drops, so vy stays constant.
      d[3] += d[4] * dt
      d[0] += d[2] * dt
      d[1] += d[3] * dt
      d[6] += dt

      if (d[6] >= d[5] || d[1] > height) deactivateDrop(d)
    }

    spawnBouncingDrops(dt)

    updateBouncingDrops(canvas, dt)

    // Frames keep coming only while animating; stopRain clears the flag, which ends the loop.
    if (animating) postInvalidateOnAnimation()
  }

  private fun deactivateDrop(drop: FloatArray) {
    drop[7] = 0f
    drop[6] = 0f
  }

  /** 初始化：一次性铺满目标规模，各雨滴在驻留周期内随机相位（age ∈ [0,lifetime) -> spreadSeconds），立即铺满 */
  private fun startRain() {
    val lifetime = dropLifetime()
    fallingDrops.clear()
    bouncingDrops.clear()
    birthRemainder = 0f
    bounceRemainder = 0f
    lastFrameNanos = 0L
    val (w, h) = screenSize()
    val target = targetDropCount(baseBirthRate, lifetime, w, resources.displayMetrics.density)
    // The pool is built once per start; later frames only toggle the active flag and never add
    // falling records.
    repeat(target) { fallingDrops += createDrop(lifetime, w, h) }
    val initialCount = initialDropCount(baseBirthRate,lifetime,w,resources.displayMetrics.density)
    // Only the first initialCount entries start active, each at a random age in [0, lifetime), so
    // the screen begins evenly filled; the rest stay idle for spawning.
    repeat(initialCount) {
      initFallingDrop(fallingDrops[it],w,random.nextFloat() * lifetime)
    }
    animating = true
    visibility = VISIBLE
    postInvalidateOnAnimation()
  }

  /** 停止下雨并隐藏 */
  private fun stopRain() {
    animating = false
    fallingDrops.clear()
    bouncingDrops.clear()
    birthRemainder = 0f
    bounceRemainder = 0f
    lastFrameNanos = 0L
    visibility = GONE
  }
}
