package app.bind

/** What a [BindListScroll] scrolls to: its row index or the end of the list. */
enum class ScrollTarget {
    Index,
    End
}
