/*
 * An HSV color picker is laid out as a saturation/value square beside a vertical hue bar, above a
 * row with a swatch, the hex text and a confirm label. BindColorPicker owns the color, hue,
 * saturation, value and hex text as remembered state. The two canvas composables only receive
 * values and report pointer positions, already converted to HSV, through suspend callbacks
 * launched on their own coroutine scopes. On each change the color is rebuilt from HSV, formatted
 * as an eight-digit ARGB hex and passed to onColorChange, and confirming passes the current hex to
 * onConfirm. A new selectedColorHex resyncs all state unless it formats to the hex already shown.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.graphics.Color
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.renratec.bind.R
import app.bridge2.ColorBridge
import kotlinx.coroutines.launch
import util2.rememberStringId

/**
 * Hue is in degrees 0..360, and saturation and value are 0..1, as the platform HSV converter
 * expects; the converter's result is opaque.
 */
private fun hsvToColorValue(
    hue: Float,
    saturation: Float,
    value: Float,
): ComposeColor = ComposeColor(
    Color.HSVToColor(
        floatArrayOf(hue, saturation, value)
    )
)

/**
 * Alpha comes first, in uppercase, so opaque pure red formats as "#FFFF0000"; this exact form is
 * also what the resync check in BindColorPicker compares against.
 */
private fun formatColorHex(color: ComposeColor): String = String.format(
    "#%08X",
    color.toArgb()
)

/**
 * Each reader runs a full HSV conversion and keeps one component: index 0 is hue in degrees, 1 is
 * saturation and 2 is value.
 */
private fun readHue(color: ComposeColor): Float {
    val hsv = FloatArray(3)
    Color.colorToHSV(color.toArgb(), hsv)
    return hsv[0]
}

private fun readSaturation(color: ComposeColor): Float {
    val hsv = FloatArray(3)
    Color.colorToHSV(color.toArgb(), hsv)
    return hsv[1]
}

private fun readValue(color: ComposeColor): Float {
    val hsv = FloatArray(3)
    Color.colorToHSV(color.toArgb(), hsv)
    return hsv[2]
}

private fun parseColorHex(colorHex: String): ComposeColor = ColorBridge.parseColor(colorHex, null)

@Composable
fun BindColorPicker(
    selectedColorHex: String,
    onColorChange: suspend (String) -> Unit,
    onConfirm: suspend (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // These initializers run only on first composition; later changes to selectedColorHex arrive
    // through the LaunchedEffect. Hue, saturation and value are kept as separate state rather than
    // read back from colorState, because the conversion loses them: at value 0 every hue gives
    // black, and reading it back would reset the hue to 0.
    var colorState by remember { mutableStateOf(parseColorHex(selectedColorHex)) }
    var hueState by remember { mutableFloatStateOf(readHue(colorState)) }
    var saturationState by remember { mutableFloatStateOf(readSaturation(colorState)) }
    var valueState by remember { mutableFloatStateOf(readValue(colorState)) }
    var textHexState by remember { mutableStateOf(formatColorHex(colorState)) }

    // Keyed on selectedColorHex, this runs on first composition and whenever the caller passes a
    // different string. If the caller echoes back the hex it got from onColorChange, the check
    // below turns the run into a no-op, so a drag is not interrupted.
    LaunchedEffect(selectedColorHex) {
        val parsed = parseColorHex(selectedColorHex)
        // A hex equal to the one already shown needs no re-sync and keeps the current hue.
        if (formatColorHex(parsed) == textHexState) return@LaunchedEffect
        colorState = parsed
        hueState = readHue(parsed)
        saturationState = readSaturation(parsed)
        valueState = readValue(parsed)
        textHexState = formatColorHex(parsed)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 15.dp)
    ) {
        // The square's side is derived from the available width: at 340dp wide, the square is
        // 300dp and the row's height matches it.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Square area: full width minus the hue bar and the gap before it
            val dragSize = (maxWidth - 32.dp - 8.dp).coerceAtLeast(0.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dragSize)
            ) {
                // Hue is read from state instead of from the drag, so it survives even when the
                // new saturation or value collapses the color to grey or black.
                BindSaturationValueArea(
                    hue = hueState,
                    saturation = saturationState,
                    value = valueState,
                    modifier = Modifier
                        .width(dragSize)
                        .fillMaxHeight(),
                    onChange = { newSaturation, newValue ->
                        saturationState = newSaturation
                        valueState = newValue
                        val newColor = hsvToColorValue(hueState, newSaturation, newValue)
                        colorState = newColor
                        textHexState = formatColorHex(newColor)
                        onColorChange(textHexState)
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Saturation and value are kept from state, so only the hue moves; the hex is
                // rebuilt and reported the same way as in the square's handler.
                BindHueBar(
                    hue = hueState,
                    modifier = Modifier
                        .width(32.dp)
                        .fillMaxHeight(),
                    onHueChange = { newHue ->
                        hueState = newHue
                        val newColor = hsvToColorValue(newHue, saturationState, valueState)
                        colorState = newColor
                        textHexState = formatColorHex(newColor)
                        onColorChange(textHexState)
                    }
                )
            }
        }
        // The lambda reads the delegated textHexState when it is invoked, so confirm reports the
        // hex current at the click, not the hex from composition time.
        BindColorPickerBottomBar(
            color = colorState,
            text = textHexState,
            onConfirm = { onConfirm(textHexState) }
        )
    }
}

@Composable
private fun BindColorPickerBottomBar(
    color: ComposeColor,
    text: String,
    onConfirm: suspend () -> Unit,
) {
    // Confirm coroutines run on this composition-bound scope, so they are cancelled if the bar
    // leaves composition.
    val scope = rememberCoroutineScope()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
    ) {
        // The swatch is an empty, bordered box filled with the current color.
        Spacer(
            modifier = Modifier
                .width(60.dp)
                .height(40.dp)
                .border(1.dp, colorResource(R.color.global_color_black_100), RoundedCornerShape(5.dp))
                .background(color, RoundedCornerShape(5.dp))
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 10.dp, top = 6.dp),
            color = colorResource(R.color.global_color_black_100),
            fontSize = 20.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(rememberStringId("global_button_confirm")),
            modifier = Modifier
                .padding(top = 8.dp)
                .clickable {
                    scope.launch { onConfirm() }
                },
            color = colorResource(R.color.global_color_black_100),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun BindHueBar(
    hue: Float,
    modifier: Modifier,
    onHueChange: suspend (Float) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Built once with no keys; the stops are spread evenly from top to bottom and do not depend on
    // the hue argument.
    val hueBrush = remember {
        Brush.verticalGradient(
            listOf(
                ComposeColor(0xFFFF0040),
                ComposeColor(0xFFFF00FF),
                ComposeColor(0xFF8000FF),
                ComposeColor(0xFF0000FF),
                ComposeColor(0xFF0080FF),
                ComposeColor(0xFF00FFFF),
                ComposeColor(0xFF00FF80),
                ComposeColor(0xFF00FF00),
                ComposeColor(0xFF80FF00),
                ComposeColor(0xFFFFFF00),
                ComposeColor(0xFFFF8000),
                ComposeColor(0xFFFF0000)
            )
        )
    }

    Canvas(
        modifier = modifier
            .pointerInput(Unit) {
                // In each gesture, the first press sets the hue at once, then every drag move
                // until release sets it again. requireUnconsumed = false lets the press be handled
                // even if a child already consumed it. Height is clamped to at least 1 to avoid
                // dividing by zero before layout. Example: at height 200px, a touch at y 50 gives
                // 360 - 50 * 360 / 200 = 270.
                awaitEachGesture {
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val height = size.height.toFloat().coerceAtLeast(1f)
                    // Top of the bar is 360 degrees, bottom is 0
                    val newHue = (360f - down.position.y.coerceIn(0f, height) * 360f / height).coerceIn(0f, 360f)
                    // Each event launches its own coroutine, so a slow callback never blocks
                    // pointer handling; the order in which launched updates finish is not enforced
                    // here.
                    scope.launch {
                        onHueChange(newHue)
                    }
                    drag(down.id) { change ->
                        val dragHue = (360f - change.position.y.coerceIn(0f, height) * 360f / height).coerceIn(0f, 360f)
                        scope.launch {
                            onHueChange(dragHue)
                        }
                        // Consuming the move stops enclosing scrollable containers from acting on
                        // the same drag.
                        change.consume()
                    }
                }
            }
    ) {
        drawRect(
            brush = hueBrush
        )
        drawRect(
            color = ComposeColor.Gray,
            style = Stroke(width = 0.5.dp.toPx())
        )
        // This is the inverse of the touch mapping: hue 270 on a 200px bar puts the marker at y
        // 50. The white line with a grey line just below it keeps the marker visible on any hue.
        val y = (1f - hue / 360f) * size.height
        drawLine(
            color = ComposeColor.White,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = 2.dp.toPx(),
            cap = StrokeCap.Round
        )
        drawLine(
            color = ComposeColor.Gray,
            start = Offset(0f, y + 1.dp.toPx()),
            end = Offset(size.width, y + 1.dp.toPx()),
            strokeWidth = 1.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}

@Composable
private fun BindSaturationValueArea(
    hue: Float,
    saturation: Float,
    value: Float,
    modifier: Modifier,
    onChange: suspend (Float, Float) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Both of these are keyed on hue, so the saturation gradient is rebuilt only when the hue
    // changes; the value gradient is built once.
    val hueColor = remember(hue) { hsvToColorValue(hue, 1f, 1f) }
    val saturationBrush = remember(hue) {
        Brush.horizontalGradient(listOf(ComposeColor.White, hueColor))
    }
    val valueBrush = remember {
        Brush.verticalGradient(listOf(ComposeColor.White, ComposeColor.Black))
    }

    Canvas(
        modifier = modifier
            .pointerInput(Unit) {
                awaitEachGesture {
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val width = size.width.toFloat().coerceAtLeast(1f)
                    val height = size.height.toFloat().coerceAtLeast(1f)
                    // Horizontal position maps to saturation, from 0 at the left to 1 at the
                    // right, and vertical position maps to value, from 1 at the top to 0 at the
                    // bottom. Example: on a 300px square, a touch at (150, 75) gives saturation
                    // 0.5 and value 0.75. Positions outside the square are clamped to the edges.
                    val newSaturation = (down.position.x / width).coerceIn(0f, 1f)
                    val newValue = (1f - down.position.y / height).coerceIn(0f, 1f)
                    scope.launch {
                        onChange(newSaturation, newValue)
                    }
                    drag(down.id) { change ->
                        val dragSaturation = (change.position.x / width).coerceIn(0f, 1f)
                        val dragValue = (1f - change.position.y / height).coerceIn(0f, 1f)
                        scope.launch {
                            onChange(dragSaturation, dragValue)
                        }
                        change.consume()
                    }
                }
            }
    ) {
        // The first layer runs from white to the full hue, showing saturation at full value.
        drawRect(
            brush = saturationBrush
        )
        // Multiply darkens toward the bottom to show the value
        drawRect(
            brush = valueBrush,
            blendMode = BlendMode.Multiply
        )
        drawRect(
            color = ComposeColor.Gray,
            style = Stroke(width = 0.5.dp.toPx())
        )
        // The marker uses the inverse mapping, so saturation 0.5 and value 0.75 on a 300px square
        // place its centre at (150, 75).
        val center = Offset(saturation * size.width, (1f - value) * size.height)
        // The two concentric rings, white outside and grey inside, keep the marker visible on both
        // light and dark parts of the square.
        drawCircle(
            color = ComposeColor.White,
            radius = 6.dp.toPx(),
            center = center,
            style = Stroke(width = 2.dp.toPx()),
        )
        drawCircle(
            color = ComposeColor.Gray,
            radius = 4.dp.toPx(),
            center = center,
            style = Stroke(width = 1.dp.toPx()),
        )
    }
}
