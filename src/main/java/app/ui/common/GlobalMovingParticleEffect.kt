/*
 * Draws an endlessly looping particle stream on a full-size canvas, aimed along the initial
 * great-circle bearing between two coordinates. The composable starts a per-frame clock and keeps
 * its elapsed milliseconds in a Long state that only the Canvas draw lambda reads. Drawing walks
 * every lane that has a loaded image and every particle slot in it. Each particle's age, fade,
 * sideways spread and travel come from the clock, the lane and particle indices, and the
 * remembered buffers. Drawing only reads those buffers and never writes per-particle state between
 * frames.
 */
package app.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.bridge2.DateBridge
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

private const val BasePixelsPerDp = 1f

/**
 * Five lanes that differ only in image key; each gets a lifetime converted from 1000 ms through
 * DateBridge and a rate of 2000. A lane's position in this list is also its index into the image
 * list and its block in the particle buffers.
 */
val RainbowLanes = listOf(
    RainbowLaneConfig(DateBridge.millisToSecondsDouble(1000).toFloat(), 2000f, "global_particle_red"),
    RainbowLaneConfig(DateBridge.millisToSecondsDouble(1000).toFloat(), 2000f, "global_particle_orange"),
    RainbowLaneConfig(DateBridge.millisToSecondsDouble(1000).toFloat(), 2000f, "global_particle_green"),
    RainbowLaneConfig(DateBridge.millisToSecondsDouble(1000).toFloat(), 2000f, "global_particle_blue"),
    RainbowLaneConfig(DateBridge.millisToSecondsDouble(1000).toFloat(), 2000f, "global_particle_violet"),
)

@Composable
fun GlobalMovingParticleEffect(
    lat1: Double,
    lon1: Double,
    lat2: Double,
    lon2: Double
) {
    val density = LocalDensity.current
    val particleImages = loadParticleImageList()
    // Remembered once, so the per-particle values read through flatIndex stay the same across
    // recompositions and frames.
    val particleBuffers = remember { RainbowParticleBuffers() }
    // Recomputed only when one of the four coordinates changes.
    val directionAngle = remember(lat1, lon1, lat2, lon2) {
        bearingRadians(lat1, lon1, lat2, lon2)
    }
    // Despite its name, this holds whole milliseconds since the first frame, as written by the
    // loop below.
    val elapsedNanos = remember { mutableLongStateOf(0L) }

    LaunchedEffect(Unit) {
        // The first frame's timestamp is the zero point, so the animation starts at elapsed 0 each
        // time the effect enters composition.
        val startNanos = withFrameNanos { it }

        while (true) {
            // Stores (frame − start) / 1,000,000 once per frame; the loop ends only when the
            // effect leaves composition and its coroutine is cancelled.
            withFrameNanos { frameNanos ->
                writeElapsedNanos(elapsedNanos, (frameNanos - startNanos) / 1_000_000L)
            }
        }
    }

    // Reading the state inside onDraw ties it to the draw phase, so each new frame time redraws
    // the canvas without recomposing this function.
    Canvas(
        modifier = Modifier.fillMaxSize(),
        onDraw = {
            drawLanes(
                elapsedMs = readElapsedNanos(elapsedNanos),
                density = density,
                particleImages = particleImages,
                particleBuffers = particleBuffers,
                directionAngle = directionAngle
            )
        }
    )
}

private fun readElapsedNanos(elapsedNanos: MutableLongState): Long {
    return elapsedNanos.longValue
}

private fun writeElapsedNanos(elapsedNanos: MutableLongState, value: Long) {
    elapsedNanos.longValue = value
}

@Composable
private fun loadParticleImageList(): List<ImageBitmap?> {
    val context = LocalContext.current

    // getIdentifier returns 0 for an unknown name. Such lanes map to null and drawLanes skips
    // them, which keeps this list aligned index-for-index with RainbowLanes.
    return RainbowLanes.map { lane ->
        val drawableId = context.resources.getIdentifier(
            lane.imageKey,
            "drawable",
            context.packageName
        )

        if (drawableId != 0) {
            ImageBitmap.imageResource(drawableId)
        } else {
            null
        }
    }
}

private fun DrawScope.drawLanes(
    elapsedMs: Long,
    density: Density,
    particleImages: List<ImageBitmap?>,
    particleBuffers: RainbowParticleBuffers,
    directionAngle: Float
) {
    val angle = directionAngle.toDouble()
    val direction = Offset(cos(angle).toFloat(), sin(angle).toFloat())
    // Perpendicular to the direction of travel; particles are spread along it.
    val normalOffset = Offset(-direction.y, direction.x)
    val centerX = size.width / 2f
    // Every lane emits from the canvas center, so lanes differ only in image and per-particle
    // buffer values.
    val centerY = size.height * 0.5f

    RainbowLanes.indices.forEach { laneIndex ->
        val lane = RainbowLanes[laneIndex]
        val image = particleImages[laneIndex] ?: return@forEach

        emitLane(
            elapsedMs = elapsedMs,
            laneIndex = laneIndex,
            laneConfig = lane,
            center = Offset(centerX, centerY),
            density = density,
            particleImage = image,
            particleState = particleBuffers,
            directionRadians = directionAngle,
            normalOffset = normalOffset
        )
    }
}

private fun DrawScope.emitLane(
    elapsedMs: Long,
    laneIndex: Int,
    laneConfig: RainbowLaneConfig,
    center: Offset,
    density: Density,
    particleImage: ImageBitmap,
    particleState: RainbowParticleBuffers,
    directionRadians: Float,
    normalOffset: Offset
) {
    val emitterSpacing = emitterSpacingPx(density)
    val lifetime = particleLifetime(laneConfig)
    val spawnDelay = particleSpawnDelay()
    val travelSpeed = particleTravelSpeed(density)
    // A birthRate of 2000 gives round(2000 × 0.43333334) = round(866.67) = 867, which equals
    // MaxParticleLimit, so the cap does not cut it.
    val totalParticles = particleCount(laneConfig)

    repeat(totalParticles) { particleIndex ->
        drawParticle(
            elapsedMs = elapsedMs,
            laneIndex = laneIndex,
            particleIndex = particleIndex,
            origin = center,
            emitterOffsetX = emitterSpacing,
            lifetimeBaseSeconds = lifetime,
            lifetimeRangeSeconds = spawnDelay,
            velocityPxPerSecond = travelSpeed,
            density = density,
            particleImage = particleImage,
            particleState = particleState,
            directionRadians = directionRadians,
            normalOffset = normalOffset
        )
    }
}

private fun DrawScope.drawParticle(
    elapsedMs: Long,
    laneIndex: Int,
    particleIndex: Int,
    origin: Offset,
    emitterOffsetX: Float,
    lifetimeBaseSeconds: Float,
    lifetimeRangeSeconds: Float,
    velocityPxPerSecond: Float,
    density: Density,
    particleImage: ImageBitmap,
    particleState: RainbowParticleBuffers,
    directionRadians: Float,
    normalOffset: Offset
) {
    val index = flatIndex(laneIndex, particleIndex)
    // The lifetime is the lane base plus this slot's speeds value times the range, in
    // milliseconds; a 1 s base with a zero range gives 1000 ms.
    val lifetimeMs = (lifetimeBaseSeconds + particleState.speeds[index] * lifetimeRangeSeconds) * 1_000f
    // The opacities value is used as a phase fraction of the lifetime, so particles in a lane are
    // out of step instead of all spawning together.
    val spawnOffsetMs = particleState.opacities[index] * lifetimeMs
    // The age wraps into [0, lifetime) and is then converted to seconds. For example, with elapsed
    // 2300, lifetime 1000 and offset 900: 2300 % 1000 = 300, (300 + 900) % 1000 = 200, so the age
    // is 0.2 s. lifetimeMs must be at least 1, or the Long remainder throws.
    val age = (elapsedMs % lifetimeMs.toLong() + spawnOffsetMs) % lifetimeMs / 1_000f
    // Fades linearly; at 0.2 s the opacity is 0.8, and it reaches 0 only at an age of 1 s or more,
    // in which case nothing is drawn.
    val opacity = (1f - age * RainbowParticleDecaySpeed).coerceIn(0f, 1f)
    if (opacity <= 0f) {
        return
    }

    val offset = stagger(laneIndex, particleIndex, emitterOffsetX)
    // At density 2 the speed is 320 px/s, so an age of 0.2 s moves the particle 64 px from its
    // start.
    val travelDistance = velocityPxPerSecond * age
    val visualScale = particleVisualScale()
    val particleSize = density.dpToPx(RainbowParticleSizeDp) * visualScale
    val angle = particleAngle(particleState, index, directionRadians)

    val startX = origin.x + normalOffset.x * offset
    val radians = angle.toDouble()
    val x = startX + cos(radians).toFloat() * travelDistance
    val y = origin.y + normalOffset.y * offset + sin(radians).toFloat() * travelDistance
    val halfSize = particleSize / 2f
    // Shifting by half the size centers the image on (x, y); toInt truncates toward zero.
    val dstOffset = IntOffset((x - halfSize).toInt(), (y - halfSize).toInt())
    val pixelSize = particleSize.toInt()

    drawImage(
        image = particleImage,
        dstOffset = dstOffset,
        dstSize = IntSize(pixelSize, pixelSize),
        alpha = opacity
    )
}

private fun particleAngle(
    particleState: RainbowParticleBuffers,
    flatIndex: Int,
    directionRadians: Float
): Float = directionRadians + particleState.angles[flatIndex]

/**
 * Salt 3 gives a value in [0, 1]; subtracting 0.5 and scaling by the 5 dp spacing (10 px at
 * density 2) spreads starts over [−5, 5] px along the normal.
 */
private fun stagger(laneIndex: Int, particleIndex: Int, emitterOffsetX: Float): Float =
    (particleRandom(laneIndex, particleIndex, 3) - 0.5f) * emitterOffsetX

/**
 * With a lane width of 60 / 5 = 12, lane 0 is at 6 − 30 = −24 and lane 4 at 6 − 30 + 48 = 24, so
 * the lane centers run symmetrically around 0.
 */
fun laneX(laneIndex: Int): Float {
    val laneWidth = laneWidth()
    return laneWidth / 2f + LaneStartX + laneWidth * laneIndex
}

// Initial bearing from start to end, rotated by a quarter turn.
private fun bearingRadians(
    startLatitude: Double,
    startLongitude: Double,
    endLatitude: Double,
    endLongitude: Double
): Float {
    val lat1Rad = Math.toRadians(startLatitude)
    val lon1Rad = Math.toRadians(startLongitude)
    val lat2Rad = Math.toRadians(endLatitude)

    val deltaLon = Math.toRadians(endLongitude) - lon1Rad

    // This is the standard initial-bearing formula: atan2 of these y and x gives the angle
    // clockwise from north.
    val y = sin(deltaLon) * cos(lat2Rad)

    val x = cos(lat1Rad) * sin(lat2Rad) -
            sin(lat1Rad) * cos(lat2Rad) * cos(deltaLon)

    // With y growing downward, a due-north bearing of 0 becomes π/2, which gives direction (0, 1),
    // straight down the canvas. Identical points give atan2(0, 0) = 0 and thus the same result.
    return (atan2(y, x) + (PI / 2).toFloat()).toFloat()
}

// Index into the per-particle buffers; each lane owns MaxParticleLimit slots.
fun flatIndex(laneIndex: Int, particleIndex: Int): Int =
    (laneIndex * MaxParticleLimit) + particleIndex

// Deterministic integer hash mapped to [0, 1].
fun particleRandom(laneIndex: Int, particleIndex: Int, salt: Int): Float {
    // Int multiplication wraps on overflow, and the hash relies on that wrapping to mix the bits.
    val mixed = particleIndex * RandomMultiplierA +
        laneIndex * RandomMultiplierB +
        salt * RandomMultiplierC
    val avalanche = ((mixed ushr RandomShiftA) xor mixed) * RandomMultiplierD
    val settled = avalanche xor (avalanche ushr RandomShiftB)
    // Masking clears the sign bit, leaving 0 to Int.MAX_VALUE. The same inputs always give the
    // same value, so particles do not jitter between frames.
    return (settled and Int.MAX_VALUE).toFloat() / Int.MAX_VALUE.toFloat()
}

private fun particleTravelSpeed(density: Density) = density.dpToPx(RainbowParticleDpi)

private fun particleSpawnDelay() = DateBridge.millisToSecondsDouble(0).toFloat()

private fun particleVisualScale(): Float = BasePixelsPerDp

fun laneWidth() = LaneSpanX / RainbowLanes.size.toFloat()

private fun particleCount(laneConfig: RainbowLaneConfig): Int =
    (laneConfig.birthRate * RainbowParticlesPerDpi).roundToInt().coerceAtMost(MaxParticleLimit)

private fun particleLifetime(laneConfig: RainbowLaneConfig) = laneConfig.lifetimeSeconds

private fun emitterSpacingPx(density: Density) = density.dpToPx(RainbowEmitterSpaceDp)

/**
 * Multiplies by the density property of the receiver, so 4 dp becomes 8 px at density 2.
 */
private fun Density.dpToPx(
    value: Float
): Float = value * density

private const val RainbowParticleDecaySpeed = 1f

private const val RainbowEmitterSpaceDp = 5f
/**
 * Used as a travel speed of 160 dp per second.
 */
private const val RainbowParticleDpi = 160f
private const val RainbowParticleSizeDp = 4f
private const val RainbowParticlesPerDpi = 0.43333334f

private const val LaneStartX = -30f

/**
 * Slots per lane in the buffers; with five lanes flatIndex reaches 4 × 867 + 866 = 4334, so the
 * buffers need at least 4335 entries.
 */
private const val MaxParticleLimit = 867

private const val LaneSpanX = 60f

private const val RandomMultiplierA = 374_761_393
private const val RandomMultiplierB = 668_265_263
private const val RandomMultiplierC = 982_451_653
private const val RandomMultiplierD = 1_274_126_177
private const val RandomShiftA = 13
private const val RandomShiftB = 16
