/*
 * Draws a named drawable resource as a stretched nine-patch background behind caller content in
 * Compose. BindNineSlice emits nothing when the style is hidden. Otherwise it wraps the content
 * layer in a Box that carries the shared modifier built by bindCommonModifier. The content layer
 * checks the image string: only relative paths get the background, with padding taken from
 * contentPadding or else sliceInsets. Any other string shows the content with no background and no
 * padding.
 */
package app.renratec.bind.page.foundation.ui.paster

import ui.style.StackAlign
import android.graphics.Rect
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.ui.event.ClickPressEvent
import util2.bindCommonModifier
import util2.rememberDrawableId
import app.bind.BindPadding
import ui.style.BoxStyle3
import ui.style.NinePatchStyle
import app.widget.ModifiedStack

@Composable
fun BindNineSlice(
    image: String,
    style: NinePatchStyle = NinePatchStyle(),
    clickEvent: ClickPressEvent = ClickPressEvent(),
    modifier: ModifiedStack = ModifiedStack(),
    content: @Composable BoxScope.() -> Unit
) {
    // A hidden style emits no layout at all, so the click handling and the content are skipped as
    // well.
    if (!style.visible) return
    Body(image, style, clickEvent, modifier, content)
}

@Composable
private fun Body(
    image: String,
    style: NinePatchStyle,
    clickEvent: ClickPressEvent,
    modifier: ModifiedStack,
    scopeContent: @Composable BoxScope.() -> Unit
) = BuildBodyContainer(style, clickEvent, modifier) {
    BuildContentLayer(image, style, scopeContent)
}

@Composable
private fun BuildBodyContainer(
    style: NinePatchStyle,
    clickEvent: ClickPressEvent, modifier: ModifiedStack,
    scopeContent: @Composable (BoxScope.() -> Unit)
) {
    val common = Modifier.bindCommonModifier(style, clickEvent, modifier)
    Box(modifier = common) {
        scopeContent()
    }
}

@Composable
private fun BuildContentLayer(
    image: String,
    style: NinePatchStyle,
    scopeContent: @Composable BoxScope.() -> Unit
) {
    // The padding is resolved before the path check but is only used on the relative-path branch.
    val contentPadding = resolveContentPadding(style.sliceInsets, style.contentPadding)
    val isRelative = isRelativePath(image)
    if (!isRelative) {
        BuildEmptyContentLayer()
        Box {
            scopeContent()
        }
        return
    }
    BuildAutoSizeResourceContentLayer(image, style, contentPadding, scopeContent)
}

@Composable
private fun BuildAutoSizeResourceContentLayer(
    image: String,
    style: NinePatchStyle,
    contentPadding: BindPadding?,
    scopeContent: @Composable BoxScope.() -> Unit
) {
    // Only the exact string "fill-container" makes the container fill the available size. Any
    // other width passes null to BoxStyle3.
    val needContainerWidth = style.width == "fill-container"
    val saveModifier = rememberNinePatchBackgroundModifier(image)
    val containerModifier = if (needContainerWidth) Modifier.fillMaxSize().then(saveModifier) else saveModifier
    val boxStyle = BoxStyle3(
        width = if (needContainerWidth) "fill-container" else null,
        padding = contentPadding ?: BindPadding(),
        stackAlign = StackAlign.TopStart
    )
    Box(modifier = containerModifier) {
        BindStack(boxStyle) {
            scopeContent()
        }
    }
}

@Composable
private fun BuildEmptyContentLayer() {
}

@Composable
private fun rememberNinePatchBackgroundModifier(image: String): Modifier {
    val context = LocalContext.current
    val resourceId = rememberDrawableId(image)

    // The drawable is reloaded only when the resource id or the context changes. mutate() keeps
    // this instance from sharing state with other copies.
    val ninePatchDrawable = remember(resourceId, context) {
        ContextCompat.getDrawable(context, resourceId)?.mutate()
    }

    // A failed lookup yields a plain Modifier, so nothing is drawn behind the content.
    return if (ninePatchDrawable == null) {
        Modifier
    } else {
        Modifier.drawBehind {
            // Bounds follow the current draw size on every pass and are truncated to whole pixels,
            // e.g. 200.7×80.2 px becomes Rect(0, 0, 200, 80).
            ninePatchDrawable.setBounds(Rect(0, 0, size.width.toInt(), size.height.toInt()))
            ninePatchDrawable.draw(drawContext.canvas.nativeCanvas)
        }
    }
}

// 优先使用 contentPadding，未设置时退回 sliceInsets
fun resolveContentPadding(sliceInsets: BindPadding?, contentPadding: BindPadding?): BindPadding? {
    // contentPadding wins even when sliceInsets is set, and the result is null only when both are
    // null.
    return contentPadding ?: sliceInsets
}

// 仅非空、非 http、非绝对路径且非 file:// 的路径视为相对路径
fun isRelativePath(path: String): Boolean {
    val trimmed = path.trim()
    if (trimmed.isEmpty()) return false
    if (trimmed.startsWith("http")) return false
    if (trimmed.startsWith("/") || trimmed.startsWith("file://")) return false
    return true
}
