/*
 * Lists the activity alert settings as switch rows inside a scrolling, rounded grey card, with one
 * GlobalMenuItem for each entry of model.menuItems, in list order.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.SettingsMenuState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.common.GlobalMenuItem
import enums.ActivityAlertsItemType
import ui.style.FlexStyle
import ui.style.StackStyle2

@Suppress("FunctionName")
@Composable
fun ActivityAlertsSettingsMenuView(model: SettingsMenuState,onToggle:suspend (ActivityAlertsItemType)->Unit){
    val stackStyle=StackStyle2(width="fill-container", padding= BindPadding.horizontal("16"))
    BindScrollView(style = stackStyle){ // 滚动视图容器
        val flexStyle=FlexStyle(width="fill-container", padding=BindPadding.all("8"),backgroundColor="global_grey_97",radius= BindRadius.all("20"))
        BindColumn(style = flexStyle) { // 列布局容器  灰色
            for (item in model.menuItems) { // 遍历菜单项列表
                // Each row's lambda captures its own item, so flipping a switch passes that row's
                // itemType to onToggle. The checked state shown comes from item.isOn.
                GlobalMenuItem(title = item.leftIcon, hasLeading = true, leadingValue = item.title, leadingFill = item.rightIsSwitch, toggleChecked = item.isOn, onToggle = { onToggle(item.itemType) } )
            }
        }
    }
}
