package app.renratec.bind.framework.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

/** Disposes this subscription when [owner] is destroyed. */
fun Disposable.bindLifecycle(owner: LifecycleOwner): Disposable {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dispose()
    })
    return this
}
