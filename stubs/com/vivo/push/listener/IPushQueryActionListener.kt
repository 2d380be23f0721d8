// Stand-in for the vivo push SDK's query listener (not served by Maven Central).
package com.vivo.push.listener

interface IPushQueryActionListener {
    fun onSuccess(regId: String?)
    fun onFail(errCode: Int)
}
