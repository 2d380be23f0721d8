package ext

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/** Starts the screen of the intent; a start that Android refuses is ignored. */
fun Activity.startActivityCompat(intent: Intent) {
    runCatching { startActivity(intent) }
}

/** Disposes the subscription when the owner stops. */
fun Disposable.untilStop(owner: LifecycleOwner) = disposeOn(owner, Lifecycle.Event.ON_STOP)

/** Disposes the subscription when the owner is destroyed. */
fun Disposable.autoDispose(owner: LifecycleOwner) = disposeOn(owner, Lifecycle.Event.ON_DESTROY)

/** Disposes the subscription when the owner is destroyed. */
fun Disposable.bindLifecycle(owner: LifecycleOwner) = disposeOn(owner, Lifecycle.Event.ON_DESTROY)

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

private fun Disposable.disposeOn(owner: LifecycleOwner, event: Lifecycle.Event) {
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, current: Lifecycle.Event) {
            if (current == event) {
                source.lifecycle.removeObserver(this)
                dispose()
            }
        }
    })
}
