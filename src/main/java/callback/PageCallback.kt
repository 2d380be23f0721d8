package callback

/** A paged screen's answers: the page shown, and a page's result (a count and a picked colour). */
interface PageCallback {
    fun onPageIndexChanged(position: Int)

    fun onPageResult(usageCount: Int, colorResult: Int)
}
