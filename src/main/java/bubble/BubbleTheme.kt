package bubble

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.renratec.bind.R

/** A chat bubble in the given colours: the partner's on the left, the user's own on the right. */
class BubbleTheme : Fragment(R.layout.fragment_bubble_theme) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val bubble = view.findViewById<TextView>(R.id.tvBubble)
        bubble.setBackgroundColor(Color.parseColor(arguments.getString(KEY_BUBBLE_COLOR)))
        bubble.setTextColor(Color.parseColor(arguments.getString(KEY_TEXT_COLOR)))
        (bubble.layoutParams as FrameLayout.LayoutParams).gravity =
            if (arguments.getBoolean(KEY_IS_TA)) Gravity.START else Gravity.END
    }

    companion object {
        private const val KEY_IS_TA = "isTa"
        private const val KEY_BUBBLE_COLOR = "bubbleColor"
        private const val KEY_TEXT_COLOR = "textColor"

        fun newInstance(isTa: Boolean, bubbleColor: String, textColor: String) = BubbleTheme().apply {
            arguments = bundleOf(KEY_IS_TA to isTa, KEY_BUBBLE_COLOR to bubbleColor, KEY_TEXT_COLOR to textColor)
        }
    }
}
