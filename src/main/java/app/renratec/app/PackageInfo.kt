/*
 * Reads the Walle install channel lazily, once, using "NONE" when no channel is found.
 */
package app.renratec.app

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

class PackageInfo(private val mContext: Context) {

    val channel: String by lazy {
        WalleChannelReader.getChannel(mContext) ?: "NONE"
    }

}
