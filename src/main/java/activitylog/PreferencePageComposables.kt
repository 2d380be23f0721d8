/*
 * Holds a reusable column-content lambda that renders the localized report-user label as small
 * grey text, so callers can drop it into any column.
 */
package activitylog

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.facade.DeviceInfoFacade
import androidx.compose.foundation.layout.ColumnScope
import ui.style.TextStyle3

object ChatSettingsPageComposables {

    val reportUserLambda: @Composable (ColumnScope.() -> Unit) = {
        BindText(
            text = DeviceInfoFacade.localize("ChatSettings_ReportUser"),
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_grey_50"
            )
        )
    }
}
