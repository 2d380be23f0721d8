/*
 * Serves as the factory AndroidView calls with its context to create the native stroke-text view.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.content.Context

internal object BindStrokeTextNativeViewFactory : (Context) -> BindStrokeTextNativeView {
    override fun invoke(context: Context): BindStrokeTextNativeView {
        return BindStrokeTextNativeView(context)
    }
}
