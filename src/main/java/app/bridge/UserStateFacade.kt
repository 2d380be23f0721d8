package app.bridge

import app.chat.business.DaysTogetherBusiness

/**
 * The couple's days-together date and its daily popup, forwarded to DaysTogetherBusiness.
 */
object UserStateFacade {

    private val delegate = DaysTogetherBusiness

    /** Saves the together date, given in epoch milliseconds. */
    suspend fun saveTogetherDate(timestamp: Long) = delegate.saveDate(timestamp)

    /** Shows the days-together popup when a together date is saved; true when it was shown. */
    suspend fun tryShowPopup(): Boolean = delegate.tryShowPopup()

    /** Shows the days-together popup once per calendar day; true when it was shown. */
    suspend fun tryShowPopupForToday(): Boolean = delegate.tryShowPopupForToday()
}
