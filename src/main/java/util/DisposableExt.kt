package util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/** Ties an RxJava 3 subscription to a screen: it is disposed when the owner is destroyed. */
fun Disposable.addTo(owner: LifecycleOwner): Disposable {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dispose()
        }
    })
    return this
}

/** Ties an RxJava 2 subscription to a screen: it is disposed when the owner is destroyed. */
fun io.reactivex.disposables.Disposable.bindLifecycle(owner: LifecycleOwner): io.reactivex.disposables.Disposable {
    rx.DisposableUtils.bind(this, owner)
    return this
}
