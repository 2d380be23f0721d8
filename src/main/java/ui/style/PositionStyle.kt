/*
 * Holds placement of one element against an anchor, using ids, per-axis alignment, string offsets
 * and a z-index.
 */
package ui.style

import ui.style.HorizontalAlign
import ui.style.VerticalAlign

/**
 * Own alignments default to Center, while anchor alignments default to null.
 */
class PositionStyle(
    val id: String? = null,
    // 锚点容器的id
    val anchorId: String? = null,
    // 水平对齐
    val horizontalAlign: HorizontalAlign = HorizontalAlign.Center,
    // 垂直对齐
    val verticalAlign: VerticalAlign = VerticalAlign.Center,
    // 水平偏移
    val offsetX: String? = null,
    // 垂直偏移
    val offsetY: String? = null,
    // Z轴位置
    val zIndex: String? = null,
    // 与 anchor 的对齐关系
    val anchorHorizontalAlign: HorizontalAlign? = null,
    val anchorVerticalAlign: VerticalAlign? = null,
)
