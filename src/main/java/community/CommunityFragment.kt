package community

import androidx.fragment.app.Fragment
import app.renratec.bind.module.main.IHomeFragment

/** The community tab of the main screen (tab 1 of PageTabController). */
class CommunityFragment : Fragment(), IHomeFragment {
    override val index: Int = 1
}
