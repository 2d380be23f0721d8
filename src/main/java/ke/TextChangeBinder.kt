package ke

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Hands every change of a text field's text to a listener. */
object TextChangeBinder {

    fun onTextChanged(view: TextView, listener: (CharSequence) -> Unit) {
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener(s ?: "")
            }
        })
    }

    fun onTextChange(view: TextView, listener: (CharSequence) -> Unit) = onTextChanged(view, listener)
}
