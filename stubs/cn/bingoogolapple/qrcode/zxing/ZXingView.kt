// Stand-in for BGAQRCode's ZXing scanner view (cn.bingoogolapple:bga-qrcode-zxing, not served): the core scanner
// view (no camera here; pictures decoded with ZXing).
package cn.bingoogolapple.qrcode.zxing

import android.content.Context
import android.util.AttributeSet
import cn.bingoogolapple.qrcode.core.QRCodeView

class ZXingView(context: Context, attrs: AttributeSet?) : QRCodeView(context, attrs)
