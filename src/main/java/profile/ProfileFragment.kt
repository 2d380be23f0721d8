package profile

import androidx.fragment.app.Fragment
import app.renratec.bind.module.main.IHomeFragment

/** The profile tab of the main screen (tab 2 of PageTabController). */
class ProfileFragment : Fragment(), IHomeFragment {
    override val index: Int = 2
}
