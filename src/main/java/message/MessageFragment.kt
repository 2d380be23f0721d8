package message

import androidx.fragment.app.Fragment
import app.renratec.bind.module.main.IHomeFragment

/** The message tab of the main screen (tab 3 of PageTabController). */
class MessageFragment : Fragment(), IHomeFragment {
    override val index: Int = 3
}
