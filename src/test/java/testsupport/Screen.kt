package testsupport

import android.os.Looper
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.facade.DeviceInfoFacade
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user does on the host's screen, through the Compose test rule: waits, reads, taps and types. */

/** Runs the main looper (its clock moving) and the pages until [until] holds, [ms] at most (the server answers in real time). */
fun ComposeTestRule.runUntil(ms: Long = 10_000L, until: () -> Boolean) {
    val deadline = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        waitForIdle()
        if (until()) return
        Thread.sleep(20)
    }
}

fun ComposeTestRule.shows(text: String): Boolean = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/** Waits for [text] on the screen and taps it (the topmost, when a page behind a panel shows it too). */
fun ComposeTestRule.tap(text: String) {
    runUntil { shows(text) }
    onAllNodesWithText(text).onLast().performClick()
    waitForIdle()
}

/** Types [text] into the topmost text field, once one is on the screen. */
fun ComposeTestRule.type(text: String) {
    runUntil { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasSetTextAction()).onLast().performTextInput(text)
    waitForIdle()
}

/** Taps the tappable node that [choose] picks from those on the screen (by their bounds, in px). */
fun ComposeTestRule.tapNode(choose: (List<SemanticsNode>) -> SemanticsNode?) {
    val node = checkNotNull(choose(onAllNodes(hasClickAction()).fetchSemanticsNodes())) { "no such node on the screen" }
    onAllNodes(SemanticsMatcher("the chosen node") { it.id == node.id }).onLast().performClick()
    waitForIdle()
}

/** Where [text] itself stands (not the tappable block it is part of). */
fun ComposeTestRule.boundsOf(text: String): Rect = onAllNodesWithText(text, useUnmergedTree = true).onLast().fetchSemanticsNode().boundsInRoot

/** Taps the icon at the right end of a navigation bar: the one in the row of [across], or else the lowest (the bar of the
 *  panel on top). */
fun ComposeTestRule.tapBarIcon(across: String? = null) = tapNode { nodes ->
    val edge = nodes.maxOf { it.boundsInRoot.right }
    nodes.filter { node ->
        val b = node.boundsInRoot
        b.width <= 60 * density.density && b.height <= 60 * density.density && b.right >= edge - 1 &&
            (across == null || boundsOf(across).center.y in b.top..b.bottom)
    }.maxByOrNull { it.boundsInRoot.bottom }
}

/** After the host's start on a first run, accepts the terms, whose dialog covers every page. */
fun ComposeTestRule.acceptTerms() {
    val agree = DeviceInfoFacade.localize("global_button_agree")
    runUntil(2_000L) { shows(agree) }
    if (shows(agree)) tap(agree)
    runUntil { !shows(agree) }
    assertTrue(!shows(agree))
}

