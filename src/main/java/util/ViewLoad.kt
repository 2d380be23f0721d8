package util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

/** Shows the picture in [file] in [view]. */
fun loadImage(context: Context, file: File, view: ImageView) {
    Glide.with(context).load(file).into(view)
}

/** Shown when [visible], else gone. */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Disposes this (RxJava 3) subscription when [owner] is destroyed. */
fun Disposable.disposeOnDestroy(owner: androidx.lifecycle.LifecycleOwner) {
    owner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
        override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = dispose()
    })
}
