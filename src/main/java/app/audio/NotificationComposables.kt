/*
 * Exposes a composable lambda that renders the banner content of NotificationBannerHelper.
 */
package app.audio

import androidx.compose.runtime.Composable

object NotificationComposables {
  val content: @Composable () -> Unit = {
    NotificationBannerHelper.composeBannerContent()
  }
}
