/*
 * Turns a text view into a loading indicator that appends a cycling run of dots to its current
 * text. startLoading saves the text and posts dotsRunnable, which rewrites the text every 500 ms.
 * stopLoading cancels the runnable and puts the saved text back, and detaching from the window
 * calls stopLoading so no update outlives the view.
 */
package app.renratec.bind.module.chat.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LoadingTextView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * The no-argument Handler binds to the looper of the constructing thread, normally the main
     * thread for a view.
     */
    private val handler = Handler()
    private var dotCount = 0
    private var savedText = ""
    private var loading = false
    /**
     * dotCount cycles 1, 2, 3, 0, 1 … so the first frame already has one dot and every fourth
     * frame shows the bare text. The runnable reposts itself until removed.
     */
    private val dotsRunnable = object : Runnable {
        override fun run() {
            dotCount++
            if (dotCount > 3) {
                dotCount = 0
            }
            var dots = ""
            for (i in 0 until dotCount) {
                dots += "."
            }
            text = savedText + "" + dots + ""
            handler.postDelayed(this, 500)
        }
    }



    /**
     * The text shown at this moment becomes the base that the dots are appended to.
     */
    fun startLoading() {
        savedText = text.toString()
        loading = true
        handler.post(dotsRunnable)
    }

    fun stopLoading() {
        handler.removeCallbacks(dotsRunnable)
        // Only a started loading has a saved text to put back
        if (loading) setText(savedText)
        loading = false
    }

    override fun onDetachedFromWindow() {
        stopLoading()
        super.onDetachedFromWindow()
    }

}
