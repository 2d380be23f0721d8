/*
 * Hides and shows the soft keyboard for the top activity taken from the app's activity tracker.
 * hideSoftInputAsync clears focus on the focused view, or on a tagged zero-size placeholder when
 * nothing has focus, and asks both InputMethodManager and the insets controller to hide the IME.
 * hideAndWait reuses it while watching global layout passes until isImeVisible reports false, for
 * at most one second. showKeyboard posts a focus and show request to the target view.
 */
package util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 *  软键盘的显示与隐藏；没有焦点时借助带标记的占位视图获取焦点
 */
object OverlayManager {

    fun hideSoftInputAsync() {
        // Main.immediate runs the block inline when already on the main thread, so the view and
        // IME calls stay on the UI thread.
        AppEntry.scope.launch(Dispatchers.Main.immediate) {
            val topActivity = AppEntry.getInstance().activityTracker.activityFlow.value ?: return@launch
            // 防止在activity结束或销毁后操作
            if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                val imm = getInputMethodManager(topActivity) ?: return@launch
                // The view is needed only for its window token and insets controller;
                // findFocusView may add a placeholder to the decor view to supply one.
                val view = findFocusView(topActivity) ?: return@launch
                // --- 核心抑制逻辑 ---
                // 取消焦点
                view.clearFocus()
                // 尝试隐藏一次
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
            }
        }
    }

    /** 隐藏键盘并等待 IME 完全消失后再返回（最长等待 1 秒） */
    suspend fun hideAndWait() {
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value ?: return
        val decorView = activity.window.decorView
        if (!isImeVisible(activity)) { // 若键盘已经不可见，直接触发一次隐藏
            hideSoftInputAsync()
            return
        }
        // If no layout pass reports the IME hidden within 1000 ms, the timeout cancels the wait,
        // the cancellation handler removes the listener, and the function returns normally.
        withTimeoutOrNull(1_000) {
            suspendCancellableCoroutine { cont ->
                val observer = decorView.viewTreeObserver
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Layout passes while the IME is still visible are ignored; the first one
                        // with it hidden detaches the listener and resumes, and isActive guards
                        // against a second resume from the posted check.
                        if (isImeVisible(activity)) return
                        if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
                observer.addOnGlobalLayoutListener(listener)
                cont.invokeOnCancellation {
                    if (observer.isAlive) observer.removeOnGlobalLayoutListener(listener)
                }
                // 发起隐藏
                hideSoftInputAsync()
                // 下一帧再查一次
                decorView.post { listener.onGlobalLayout() }
            }
        }
    }


    /**
     * 判断当前 Activity 的软键盘是否可见
     */
    fun isImeVisible(context: Context): Boolean {
        // A non-Activity context has no window to inspect, so it counts as hidden.
        if (context !is Activity) return false
        val decorView: View = context.window.decorView
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
        } else {
            ViewCompat.getRootWindowInsets(decorView)
                ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        }
    }

    /**
     * 取得当前焦点 View；没有焦点时使用（必要时创建）带标记的占位视图并请求焦点
     */
    private fun findFocusView(activity: Activity): View? {
        var view = activity.window.currentFocus
        if (view == null) {
            // 查找是否已有隐藏的占位视图
            val hiddenView = activity.window.decorView.findViewWithTag<View>("keyboardTagView")
            if (hiddenView != null) {
                view = hiddenView
                view.requestFocus()
            } else {
                // 不存在则动态创建
                view = View(activity)
                view.tag = "keyboardTagView" // 标记以便查找
                (activity.window.decorView as? ViewGroup)?.addView(view, ViewGroup.LayoutParams(0, 0))
                view.requestFocus()
            }
        }
        return view
    }

    /**
     * 从任意 Context 中尝试获取 InputMethodManager
     */
    private fun getInputMethodManager(context: Context): InputMethodManager? {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    /**
     *  优先从 targetView 的 context 获取 InputMethodManager，取不到再用传入的 context
     */
    fun showKeyboard(context: Context, targetView: View) {
        val imm = getInputMethodManager(targetView.context) ?: getInputMethodManager(context) ?: return
        targetView.post { // 确保 View 可以接收焦点并唤起键盘
            targetView.requestFocus()
            imm.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
