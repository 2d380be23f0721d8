/*
 * Passes text unchanged to ContentRepository.checkContent for checking.
 */
package app.bridge

object ContentFacade {

    private val repository = app.chat.business.ContentRepository


     suspend fun checkContent(content: String) {
        repository.checkContent(content)
    }
}
