/*
 * Attaches a PositionStyle to a child as layout parent data, for a parent layout to read. Equality
 * and hashing depend only on the style, so modifiers with equal styles compare as the same.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import ui.style.PositionStyle

/**
 * 相对布局项的父容器数据修饰符
 * 
 * 将定位样式（[PositionStyle]）存储为父容器数据，供相对布局读取定位信息。
 */
internal class RelativeItemParentDataModifier(
    val style: PositionStyle
) : ParentDataModifier {
    
    override fun Density.modifyParentData(
        parentData: Any?
    ): Any {
        // The incoming parentData is ignored, so any earlier value is replaced rather than merged.
        return style
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RelativeItemParentDataModifier) return false
        if (style != other.style) return false
        return true
    }
    
    override fun hashCode(): Int {
        return style.hashCode()
    }
    
    override fun toString(): String {
        return "RelativeItemParentDataModifier(style=$style)"
    }
}
