/*
 * Holds one shared composable for box content that draws the feedbacksubmit_picker image, so the
 * same lambda instance is reused.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage

internal object FeedbackSubmitSingletons {
  val content: @Composable BoxScope.() -> Unit =
      {
        BindImage(
          path = "feedbacksubmit_picker"
        )
      }
}
