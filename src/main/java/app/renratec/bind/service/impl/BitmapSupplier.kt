/*
 * Supplies a state holder for a nullable Bitmap, created with null.
 */
package app.renratec.bind.service.impl

import android.graphics.Bitmap
import state.StateHolder
import state.StateHolderFactory

private object BitmapSupplier : () -> StateHolder<Bitmap?> {
    /**
     * The explicit Bitmap? type argument lets null serve as the holder's initial value.
     */
    override fun invoke(): StateHolder<Bitmap?> = StateHolderFactory.create<Bitmap?>(null)
}
