/*
 * Shared Compose helpers that turn string-based style and event data into Modifier chains and look
 * up colours, drawables, fonts and strings by resource name. bindModifier and bindCommonModifier
 * are the main entry points. They build a single chain in a fixed order: visibility, size, offset,
 * opacity, press scale, shadow, clip, background, border, click handling and padding, then size
 * reporting for bindModifier. Colour and drawable lookups read LocalThemeContext when a page
 * provides one, and otherwise fall back to LocalContext. buildPageThemeContext produces such a
 * context with the night bits of uiMode replaced. Values read with parseFloatOrNull leave their
 * modifier out when the text does not parse.
 */
package util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import app.renratec.bind.app.AppEntry

import app.bind.BindOffset
import app.bind.BindSize
import app.bind.BindUIClickFeedback
import app.ui.event.LongPressSizeEvent
import app.ui.event.UiEvent
import app.facade.VibratorFacade
import logging.Logger
import app.bridge2.LayoutBridge
import app.bridge2.ColorBridge
import app.bridge2.ResourceBridge
import ui.style.Style
import ui.style.ChatAppearance
import app.widget.ModifiedItem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing

import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

/**
 * 颜色资源找不到时使用的默认颜色
 */
val unspecifiedColor: Color = Color.Unspecified

/**
 * 页面级主题上下文，未提供时为 null
 */
val LocalThemeContext: ProvidableCompositionLocal<Context?> = compositionLocalOf { null }

/**
 * 向LazyListScope中添加项目的扩展函数。
 *
 * 例如：
 * ```
 * addItems(
 *   items = listOf(1, 2, 3),
 *   key = { item -> item },
 * ) { num -> Text("Number: $num") }
 * ```
 *
 * @param T 数据类型
 * @param items 项目数据源列表
 * @param key 优化用的唯一标识生成函数（可选）
 * @param itemContent 项目内容的composable函数
 */
fun <T> LazyListScope.addItems(
    items: List<T>,
    key: ((T) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(T) -> Unit
) {
    // Thin wrapper over LazyListScope.items. With a null key, items are keyed by position. A
    // supplied key must give distinct values across the list, because the lazy list rejects
    // duplicate keys.
    items(items = items, key = key, itemContent = itemContent)
}

/**
 * 应用点击反馈缩放动画的修饰符扩展
 *
 * @param clickFeedback 点击反馈配置
 * @param isPressed 是否处于按压状态
 * @param label 动画标签
 * @return 带有缩放动画的新修饰符
 */
@Composable
fun Modifier.bindClickFeedbackScale(
    clickFeedback: BindUIClickFeedback,
    isPressed: Boolean,
    label: String
): Modifier {
    // Animates to 1.1 while pressed, over 30 ms with linear easing, and back to 1 on release, over
    // 90 ms with FastOutSlowInEasing. The state is created even when pressScale is off, so the
    // composable calls stay the same between recompositions.
    val scale by animateFloatAsState(
        targetValue = if (clickFeedback.pressScale && isPressed) 1.1f else 1f,
        animationSpec = tween(
            durationMillis = if (isPressed) 30 else 90,
            easing = if (isPressed) LinearEasing else FastOutSlowInEasing
        ),
        label = label
    )
    val modifier = this
    // When pressScale is off, the animated value is ignored and the receiver is returned
    // untouched.
    return if (clickFeedback.pressScale) {
        modifier.scale(scale)
    } else {
        modifier
    }
}

/**
 * 为Compose修饰符添加通用属性修饰符
 *
 * 此函数将样式、点击事件、反馈等属性应用到修饰符上
 *
 * @param style 样式配置，包含尺寸、间距、透明度等样式属性
 * @param uiEvent UI事件配置，包含点击事件和反馈效果
 * @param item 修饰符配置项，提供修饰符时以其替代接收者作为基础修饰符
 * @param extraModifier 额外的修饰符，追加在尺寸、偏移和透明度之后
 * @return 应用了所有条件的修饰符
 */
@Composable
fun Modifier.bindCommonModifier(
    style: Style,
    uiEvent: UiEvent?,
    item: ModifiedItem?,
    extraModifier: Modifier = Modifier
): Modifier {
    val clickFeedback = uiEvent?.onClickFeedback ?: BindUIClickFeedback.NONE
    // One interaction source is shared by the press-scale animation and the clickable further
    // down, so the pressed state that drives the scale comes from the same click handler.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The shape is always built from all four corners. hasRadius decides whether clip and
    // background use it, while the border uses it regardless.
    val hasRadius = hasNonZeroRadius(style)
    val radius = style.radius
    val leftTop = SizeParser.parseDp(radius.topLeft)
    val rightTop = SizeParser.parseDp(radius.topRight)
    val leftBottom = SizeParser.parseDp(radius.bottomLeft)
    val rightBottom = SizeParser.parseDp(radius.bottomRight)
    val cornerRadius = RoundedCornerShape(
        topStart = leftTop,
        topEnd = rightTop,
        bottomEnd = rightBottom,
        bottomStart = leftBottom
    )

    // A ModifiedItem modifier replaces the receiver entirely, so anything the caller chained on
    // the receiver is dropped in that case.
    var m = item?.modifier ?: this
    // Visibility comes first, so its zero size constrains every later size modifier. bindSize then
    // applies its bounds before the fixed width and height.
    m = m
        .bindVisible(visible = style.isVisible)
        .bindSize(
            width = style.width,
            height = style.height,
            maxWidth = style.maxWidth,
            maxHeight = style.maxHeight,
            minWidth = style.minWidth,
            minHeight = style.minHeight
        )
        .bindOffset(offset = style.offset)

    // Opacity is applied only when the text parses. For example, "0.5" halves the alpha of
    // everything the later modifiers draw, while unparseable text leaves alpha unchanged.
    SizeParser.parseFloatOrNull(style.opacity)?.let { opacity: Float ->
        m = m.alpha(opacity)
    }

    m = m
        .then(extraModifier)
        .then(
            if (uiEvent?.onClick == null || !style.isVisible || !clickFeedback.pressScale) {
                // No scale is added without a click handler, while hidden, or when pressScale is
                // off.
                Modifier
            } else {
                Modifier.bindClickFeedbackScale(
                    clickFeedback,
                    isPressed,
                    label = "bindCommonClickScale"
                )
            }
        )
        .bindStyleEffect(style)
        .then(
            when {
                // The shadow effect is chained before the clip, so its drawing is not cut by the
                // clip. Clipping happens only when the style asks for it and at least one corner
                // is rounded.
                style.isClip && hasRadius -> Modifier.clip(cornerRadius)
                else -> Modifier
            }
        )
        .then(
            style.backgroundColor?.let { backgroundColor: String ->
                if (hasRadius) {
                    // With rounded corners the background is painted in the same shape; otherwise
                    // it is a plain rectangle.
                    Modifier.background(
                        color = rememberColor(backgroundColor),
                        shape = cornerRadius
                    )
                } else {
                    Modifier.background(color = rememberColor(backgroundColor))
                }
            } ?: Modifier
        )
        .then(
            style.borderColor?.let { borderColor: String ->
                val borderWidth = style.borderWidth?.let { widthDp ->
                    SizeParser.parseDp(widthDp)
                } ?: 1.dp
                // The border follows the corner shape and is 1 dp wide when borderWidth is null.
                Modifier.border(
                    width = borderWidth,
                    color = rememberColor(borderColor),
                    shape = cornerRadius
                )
            } ?: Modifier
        )
        .then(
            if (uiEvent?.onClick == null || !style.isVisible) {
                Modifier
            } else {
                // indication = null removes the ripple, so feedback comes only from vibration and
                // the press-scale animation.
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    triggerFeedback(clickFeedback)
                    // The handler runs on AppEntry.scope with the main dispatcher, not on a scope
                    // remembered by this composition. The !! relies on the onClick null check that
                    // chose this branch.
                    AppEntry.scope.launch(Dispatchers.Main) {
                        uiEvent.onClick!!.invoke()
                    }
                }
            }
        )
        .padding(
            start = SizeParser.parseDp(style.padding.left),
            top = SizeParser.parseDp(style.padding.top),
            end = SizeParser.parseDp(style.padding.right),
            bottom = SizeParser.parseDp(style.padding.bottom)
        )
    // Padding was added last, so it insets the content inside the background, border and click
    // area rather than around them.
    return m
}

/**
 * 应用通用的大小修饰符
 *
 * 根据样式属性设置组件的固定大小或最小/最大限制：
 * - width/height: 固定宽度和高度，支持 "fill-container" 占满剩余空间
 * - maxWidth/maxHeight: 最大尺寸限制
 * - minWidth/minHeight: 最小尺寸限制
 *
 * @param width 组件宽度（单位：dp），或 "fill-container" 占满剩余空间
 * @param height 组件高度（单位：dp），或 "fill-container" 占满剩余空间
 * @param maxWidth 最大宽度限制（单位：dp）
 * @param maxHeight 最大高度限制（单位：dp）
 * @param minWidth 最小宽度限制（单位：dp）
 * @param minHeight 最小高度限制（单位：dp）
 * @return 应用了大小限制的修饰符
 */
fun Modifier.bindSize(
    width: String?,
    height: String?,
    maxWidth: String?,
    maxHeight: String?,
    minWidth: String?,
    minHeight: String?
): Modifier {
    var m = this
    val min = SizeParser.parseFloatOrNull(minWidth)?.dp
    val max = SizeParser.parseFloatOrNull(maxWidth)?.dp

    val minHeightDp = SizeParser.parseFloatOrNull(minHeight)?.dp
    val maxHeightDp = SizeParser.parseFloatOrNull(maxHeight)?.dp
    // sizeIn is added only if at least one bound parses. A missing bound becomes Dp.Unspecified,
    // which leaves that side unconstrained.
    if (min != null || max != null || minHeightDp != null || maxHeightDp != null) {
        m = m.sizeIn(
            minWidth = min ?: Dp.Unspecified,
            minHeight = minHeightDp ?: Dp.Unspecified,
            maxWidth = max ?: Dp.Unspecified,
            maxHeight = maxHeightDp ?: Dp.Unspecified
        )
    }
    // Only the exact text "fill-container" fills. A fixed width follows sizeIn and is held within
    // its bounds: width "300" with maxWidth "200" gives 200 dp. Text that does not parse leaves
    // the width to the content.
    if (width == "fill-container") {
        m = m.fillMaxWidth()
    } else {
        SizeParser.parseFloatOrNull(width)?.let { value ->
            m = m.width(value.dp)
        }
    }
    // Height follows the same rules as width.
    if (height == "fill-container") {
        m = m.fillMaxHeight()
    } else {
        SizeParser.parseFloatOrNull(height)?.let { value ->
            m = m.height(value.dp)
        }
    }
    return m
}

/**
 * 应用通用的交互修饰符（长按 + 大小变化）
 *
 * 包含以下功能：
 * 1. 点击反馈缩放动画
 * 2. 长按事件处理
 * 3. 尺寸变化回调
 * 4. 通用样式属性（宽高/偏移/边距/圆角/透明度等）
 *
 * @param style 样式配置，包含尺寸、间距、圆角等样式属性
 * @param item 修饰符配置项，提供修饰符时以其作为基础修饰符
 * @param event 事件配置，包含点击、长按和尺寸变化回调
 * @return 应用了所有交互效果和样式的新修饰符
 */
@Composable
fun Modifier.bindModifier(
    style: Style,
    item: ModifiedItem?,
    event: LongPressSizeEvent?
): Modifier {
    var m = this
    val scope = rememberCoroutineScope()
    val clickFeedback = event?.onClickFeedback ?: BindUIClickFeedback.NONE
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Scale feedback also applies when only a long-press handler exists, provided the style is
    // visible and pressScale is set.
    val clickScale = when {
        event?.onClick == null && event?.onLongPress == null ||
                !style.isVisible || !clickFeedback.pressScale -> {
            Modifier
        }

        else -> {
            Modifier.bindClickFeedbackScale(
                clickFeedback,
                isPressed,
                label = "bindClickScale"
            )
        }
    }

    // uiEvent is passed as null, so bindCommonModifier adds no click handler of its own. The click
    // scale travels as extraModifier and lands at the same point in the chain.
    m = m
        .bindCommonModifier(
            style = style,
            uiEvent = null,
            item = item,
            extraModifier = clickScale
        )
        .then(
            when {
                event?.onClick == null && event?.onLongPress == null ||
                        !style.isVisible -> {
                    Modifier
                }

                else -> {
                    // This is chained after bindCommonModifier, so it and the size callback cover
                    // the area inside the padding. It shares the interaction source with the scale
                    // animation. The !! holds because this branch runs only when event is
                    // non-null.
                    Modifier.combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onLongClick = event!!.onLongPress?.let { onLongPress -> { onLongPress() } }
                    ) {
                        // A long press alone never vibrates; only a tap with an onClick handler
                        // does.
                        if (event.onClick != null) {
                            triggerFeedback(clickFeedback)
                        }
                        // Launched in the composition's scope, so a click that is still running is
                        // cancelled when this element leaves the composition.
                        scope.launch {
                            event.onClick?.invoke()
                        }
                    }
                }
            }
        )
        .then(
            if (event?.onSizeChange == null || !style.isVisible) {
                Modifier
            } else {
                // Reports the measured pixel size converted by LayoutBridge.pxToDp, as strings.
                // Because the callback follows the padding, the reported size excludes it.
                Modifier.onSizeChanged { intSize ->
                    event.onSizeChange.invoke(
                        BindSize(
                            LayoutBridge.pxToDp(intSize.width).toString(),
                            LayoutBridge.pxToDp(intSize.height).toString()
                        )
                    )
                }
            }
        )
    return m
}

/**
 * 为Compose修饰符设置偏移量
 *
 * @param offset 偏移量配置，包含x和y方向的偏移
 * @return 应用了偏移量的修饰符
 */
fun Modifier.bindOffset(offset: BindOffset): Modifier {
    // Offset moves the element when drawn without changing the space it takes in layout.
    return this.offset(
        x = SizeParser.parseDp(offset.x),
        y = SizeParser.parseDp(offset.y)
    )
}

/**
 * 根据可见性标志应用可见性修饰符
 *
 * 当 visible 为 false 时，将组件尺寸设置为0并应用透明度0
 *
 * @param visible 可见性标志，true表示可见，false表示不可见
 * @return 应用了可见性的修饰符
 */
fun Modifier.bindVisible(visible: Boolean): Modifier {
    return when {
        // A hidden element keeps its place in the composition and its state; only its size and
        // drawing are suppressed.
        !visible -> {
            size(0.dp).alpha(0f)
        }

        else -> this
    }
}

/**
 * 根据页面主题模式构建页面级主题上下文（Context）
 *
 * - 当 themeMode 指定为浅色/深色时，创建一个新的 Context 并应用对应的 UI 模式
 * - 当跟随系统时，直接返回当前 Compose 运行环境中的 LocalContext
 *
 * 内部会先从当前 Context 复制配置（Configuration），再将 uiMode 中的亮暗位替换为目标模式，
 * 最后通过 `createConfigurationContext` 生成新的 Context。
 *
 * @param themeMode 页面主题模式配置
 * @return 已按页面主题模式调整后的 Context
 */
@Composable
fun buildPageThemeContext(themeMode: ChatAppearance): Context {
    val baseContext = LocalContext.current
    // The context is rebuilt only when the base context or themeMode changes.
    return remember(baseContext, themeMode) {
        val uiMode = themeMode.uiMode
        // UI_MODE_NIGHT_UNDEFINED means follow the system, so the base context is returned as it
        // is.
        if (uiMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            baseContext
        } else {
            val configuration = Configuration(baseContext.resources.configuration)
            // Clears the night bits and ORs in the target while keeping the type bits. For
            // example, a base of 0x11 with UI_MODE_NIGHT_YES (0x20) gives (0x11 and 0x30.inv()) or
            // 0x20 = 0x21.
            configuration.uiMode =
                (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode
            baseContext.createConfigurationContext(configuration)
        }
    }
}

/**
 * 根据给定的名称从资源中获取颜色值。
 *
 * @param name 要获取颜色的资源名称
 * @return 对应的颜色值，如果找不到则返回 [unspecifiedColor]
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberColor(name: String): Color {
    return rememberColorOrNull(name) ?: unspecifiedColor
}

/**
 * 根据给定的名称获取颜色资源ID。
 *
 * @param name 要获取颜色的资源名称
 * @return 对应的颜色资源ID，如果找不到则返回0
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberColorId(name: String): Int {
    // A page theme context, when present, wins, so qualifiers such as night colours follow the
    // page mode instead of the activity's.
    val context = LocalThemeContext.current ?: LocalContext.current
    // getIdentifier returns 0 when no color resource has this name.
    val colorId = context.resources.getIdentifier(name, "color", context.packageName)
    return if (colorId != 0) colorId else 0
}

/**
 * 根据给定的名称获取颜色值。
 * 优先按颜色文本（[ColorBridge]）解析，其次查找颜色资源。
 *
 * @param name 要获取颜色的资源名称
 * @return 对应的颜色值，如果找不到则返回 null
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberColorOrNull(name: String): Color? {
    // Colour text such as "#FF0000" wins over an app resource of the same name. A blank name
    // skips only the resource lookup.
    ColorBridge.takeIf { it.isValidColor(name) }?.let { bridge ->
        return bridge.parseColor(name, null)
    }

    if (name.isBlank()) return null

    // Uses the same context as rememberColorId, so the id and its value come from the same themed
    // resources.
    val context = LocalThemeContext.current ?: LocalContext.current
    val colorId = rememberColorId(name)
    if (colorId == 0) {
        // A missing resource is logged and yields null, which rememberColor turns into
        // Color.Unspecified.
        Logger.getInstance().log("rememberColor color resource not found: $name")
        return null
    }
    return Color(ContextCompat.getColor(context, colorId))
}

/**
 * 获取drawable资源
 *
 * @param name drawable资源的名称
 * @return 返回drawable资源的Painter对象，找不到时返回 null
 */
@Composable
fun rememberDrawable(name: String): Painter? {
    val drawableId = ResourceBridge.getResourceId(name)
    // ResourceBridge.getResourceId resolves the name; 0 means not found, and the result is null.
    if (drawableId == 0) return null
    // Without a page theme context, the standard painterResource path is used.
    val context = LocalThemeContext.current ?: run {
        return painterResource(drawableId)
    }
    // With a theme context, the drawable is loaded from that context so its qualifiers follow the
    // page mode. It is then rasterised into a BitmapPainter, remembered per drawable.
    val drawable = remember(context, drawableId) {
        ContextCompat.getDrawable(context, drawableId)
    } ?: return null

    return remember(drawable) {
        BitmapPainter(drawableToBitmap(drawable).asImageBitmap())
    }
}

/**
 * Same lookup as rememberDrawable, but returns the raw id, or 0 when not found.
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberDrawableId(name: String): Int {
    val drawableId = ResourceBridge.getResourceId(name)
    if (drawableId == 0) return 0
    return drawableId
}

/**
 * 根据给定的名称获取字体资源ID。
 *
 * @param name 要获取字体的资源名称
 * @return 对应的字体资源ID，如果找不到则返回0
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberFontId(name: String): Int {
    // Unlike the colour lookups, this reads only LocalContext and ignores LocalThemeContext.
    val context = LocalContext.current
    val fontId = context.resources.getIdentifier(name, "font", context.packageName)
    return if (fontId != 0) fontId else 0
}

/**
 * 将 Android [Drawable] 转换为 [Bitmap] 对象。
 *
 * @return 转换后的 [Bitmap] 对象。
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    // A BitmapDrawable hands back its own bitmap object.
    if (drawable is BitmapDrawable && drawable.bitmap != null) {
        return drawable.bitmap
    }

    // A drawable with no positive intrinsic size falls back to 1 px per side, so createBitmap
    // always gets a valid size and such a drawable renders into a 1×1 bitmap.
    val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
    val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    // Bounds cover the whole bitmap, so the drawable fills it.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

/**
 * 根据给定的名称获取字符串资源ID。
 *
 * @param name 要获取字符串的资源名称
 * @return 对应的字符串资源ID，如果找不到则返回0
 */
@SuppressLint("DiscouragedApi")
@Composable
fun rememberStringId(name: String): Int {
    // Like rememberFontId, this reads only LocalContext; 0 means no string resource has that name.
    val context = LocalContext.current
    val stringId = context.resources.getIdentifier(name, "string", context.packageName)
    return if (stringId != 0) stringId else 0
}

/**
 * 创建一个记忆化的不带参数的挂起回调函数。
 * 在内部自动管理协程作用域，无需外部传入协程作用域。
 *
 * 当组件重组时，只有当协程作用域或 [action] 发生变化时
 * 才会创建新的回调实例，避免不必要的对象创建。
 *
 * @param action 要执行的挂起无参函数
 * @return 可安全调用的回调函数
 */
@Composable
fun rememberSuspendCallback(action: suspend () -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    // Keyed on action, so a lambda recreated on every recomposition also yields a new callback
    // each time. Each call launches its own coroutine, so overlapping calls run side by side and
    // are cancelled when the caller leaves the composition.
    return remember(scope, action) {
        {
            scope.launch {
                action.invoke()
            }
        }
    }
}

/**
 * 创建一个记忆化的带一个参数的挂起回调函数。
 * 在内部自动管理协程作用域，无需外部传入协程作用域。
 *
 * 当组件重组时，只有当协程作用域或 [action] 发生变化时
 * 才会创建新的回调实例，避免不必要的对象创建。
 *
 * @param action 要执行的挂起回调函数，接受一个参数 [T]
 * @return 可安全调用的回调函数
 */
@Composable
fun <T> rememberSuspendCallback(action: suspend (T) -> Unit): (T) -> Unit {
    val scope = rememberCoroutineScope()
    return remember(scope, action) {
        { arg ->
            scope.launch {
                // Each call captures its own argument, so two quick calls with different values
                // each run with their own value.
                action(arg)
            }
        }
    }
}

/**
 * 检查样式中是否有任一圆角半径大于 0
 */
fun hasNonZeroRadius(style: Style): Boolean {
    // True if any corner parses above 0 dp. All four at zero gives false, which makes
    // bindCommonModifier skip clipping and the shaped background.
    val leftTop = SizeParser.parseDp(style.radius.topLeft)
    return leftTop > 0.dp ||
            SizeParser.parseDp(style.radius.topRight) > 0.dp ||
            SizeParser.parseDp(style.radius.bottomLeft) > 0.dp ||
            SizeParser.parseDp(style.radius.bottomRight) > 0.dp
}

/**
 * 点击反馈开启振动时触发振动
 */
fun triggerFeedback(clickFeedback: BindUIClickFeedback) {
    // Only the vibrate flag is handled here; pressScale is handled by bindClickFeedbackScale.
    if (clickFeedback.vibrate) {
        VibratorFacade.vibrateClick()
    }
}

/**
 * The style's drop shadow, drawn with the style's corner radius.
 */
@Composable
private fun Modifier.bindStyleEffect(style: Style): Modifier {
    // A style without a shadow leaves the chain untouched.
    val shadow = style.shadow ?: return this
    val shape = RoundedCornerShape(
        topStart = SizeParser.parseDp(style.radius.topLeft),
        topEnd = SizeParser.parseDp(style.radius.topRight),
        bottomEnd = SizeParser.parseDp(style.radius.bottomRight),
        bottomStart = SizeParser.parseDp(style.radius.bottomLeft)
    )
    // The same colour is used for both the ambient and spot shadow, and clip = false keeps the
    // content from being clipped to the shape.
    val color = rememberColor(shadow.color)
    // Offsetting by (x, y), drawing the shadow, then offsetting back by (-x, -y) shifts only the
    // shadow: x = 4 moves the shadow 4 dp right while the content stays put. The shadow radius
    // becomes the elevation.
    return this
        .offset(x = SizeParser.parseDp(shadow.x), y = SizeParser.parseDp(shadow.y))
        .shadow(elevation = SizeParser.parseDp(shadow.radius), shape = shape, clip = false, ambientColor = color, spotColor = color)
        .offset(x = -SizeParser.parseDp(shadow.x), y = -SizeParser.parseDp(shadow.y))
}
