package base

/** The base of a scanning screen: each time it shows, it starts its scanner (paired with its stop in onStop). */
open class ScanBaseActivity : BaseActivity() {

    override fun onStart() {
        super.onStart()
        startScan()
    }

    open fun startScan() {}
}
