package app.renratec.bind.module.main

/** A tab page of the main screen: [index] is the tab it stands for in [PageTabController]. */
interface IHomeFragment {
    val index: Int
}
