package shell

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.event.TextInputEvent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.style.CenteredTextInputStyle
import ui.style.TextStyle3
import testsupport.leavingEarlierTestsExceptions

/** The BindStack kit as every page draws with it: hidden styles emit nothing, inputs report capped text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KitTest {

    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Before
    fun registerHost() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = ComponentActivity::class.java.name
            packageName = app.packageName
        })
    }

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { content() } }
        compose.waitForIdle()
    }

    @Test
    fun hiddenStyleDrawsNothing() {
        show {
            BindColumn {
                BindText("shown")
                BindText("hidden", style = TextStyle3(visible = false))
            }
        }
        compose.onNodeWithText("shown").assertExists()
        compose.onNodeWithText("hidden").assertDoesNotExist()
    }

    @Test
    fun textInputCutsToMaxLengthAndReportsIt() {
        var reported = ""
        show {
            BindTextInput(
                style = CenteredTextInputStyle(maxInputLength = 5),
                event = TextInputEvent(onChange = { reported = it }),
            )
        }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("abcdefg")
        compose.waitForIdle()
        assertEquals("abcde", reported)
    }
}
