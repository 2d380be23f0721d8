package home

import androidx.fragment.app.Fragment
import app.renratec.bind.module.main.IHomeFragment

/** The home tab of the main screen (tab 0 of PageTabController). */
class HomeFragment : Fragment(), IHomeFragment {
    override val index: Int = 0
}
