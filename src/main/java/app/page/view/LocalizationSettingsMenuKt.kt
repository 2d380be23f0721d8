/*
 * Renders a localization settings screen. A full-size column with 16 padding holds one white card
 * with rounded corners. The card contains a single menu item that shows the localized language
 * label and the current value from model.inputText.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import app.home.map.InputFieldState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalMenuItem
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import ui.style.FlexStyle

@Composable
fun LocalizationSettingsMenuView(model: InputFieldState, onLanguageClick: () -> Unit) {
// Children are aligned to the top and centred horizontally. The click lambda in the menu item is
// remembered with onLanguageClick as its key, so the same suspend wrapper is reused across
// recompositions until a different callback is passed.
BindColumn(style=FlexStyle(width="fill-container",height="fill-container",padding=BindPadding.all("16"),justifyContent=VerticalAlignment.Top,alignItems=HorizontalAlignment.Center,),content={
BindColumn(style=FlexStyle(width="fill-container",padding=BindPadding.all("8"),backgroundColor="global_color_white_100",radius=BindRadius.all("16"),),content={
GlobalMenuItem(leadingValue=DeviceInfoFacade.localize("LocalizationSettings_Language"),optionValue=model.inputText,onClick=remember(onLanguageClick){suspend{onLanguageClick()}},)
},)
},)
}
