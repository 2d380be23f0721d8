/*
 * Reads the current network timestamp from NetworkTimeBusinessImpl and starts its time source;
 * neither call suspends.
 */
package app.bridge

import app.chat.business.NetworkTimeBusinessImpl
import app.chat.obo.NetworkTimeGetTimestamp

object LocationStateFacade {

    private val repository = NetworkTimeBusinessImpl


     fun getNetworkTime(): NetworkTimeGetTimestamp {
        return repository.getCurrentTime()
    }

     fun startNetworkTime() {
        repository.start()
    }
}
