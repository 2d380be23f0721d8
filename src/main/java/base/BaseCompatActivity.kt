package base

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * The base of the View-generation screens that name their layout as a property: the layout is set, then
 * [initViews] wires it. A plain AppCompatActivity (its `layoutId` property would clash with BaseActivity's
 * getLayoutId() on the JVM).
 */
abstract class BaseCompatActivity : AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    /** The screen's coroutine scope, cancelled when it is destroyed. */
    val activityScope: CoroutineScope get() = lifecycleScope

    /** The screen as a context (for its click handlers). */
    val context: Context get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initViews()
    }

    open fun initViews() {}
}
