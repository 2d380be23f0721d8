// Stand-in for BGAQRCode core's scan frame (cn.bingoogolapple:bga-qrcode-core, not served): the tip text shown
// under the scan box.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.view.View

class ScanBoxView(context: Context) : View(context) {
    var tipText: String = ""
}
