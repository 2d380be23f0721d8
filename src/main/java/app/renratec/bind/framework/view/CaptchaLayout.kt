package app.renratec.bind.framework.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The SMS code field: digits only, up to [CODE_LENGTH]; once that many are typed the listener
 * hears the code.
 */
class CaptchaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Screens of both generations listen: each overrides the one it knows. */
    interface OnInputCompleteListener {
        fun onInputComplete(code: String) {}

        fun onCodeComplete(code: String) {}
    }

    private var listener: OnInputCompleteListener? = null

    private val input = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                if (code.length == CODE_LENGTH) listener?.run {
                    onInputComplete(code)
                    onCodeComplete(code)
                }
            }
        })
    }

    init {
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnInputCompleteListener(listener: OnInputCompleteListener) {
        this.listener = listener
    }

    /** Empties the field. */
    fun clear() {
        input.text.clear()
    }

    /** Empties the field for a new try and puts the cursor back in it. */
    fun reset() {
        clear()
        focusInput()
    }

    fun clearCode() = clear()

    fun requestInput() = focusInput()

    /** Ends the input: the keyboard closes. */
    fun finishInput() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
    }

    /** Puts the cursor in the field and opens the keyboard. */
    fun focusInput() {
        input.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    private companion object {
        const val CODE_LENGTH = 4
    }
}
