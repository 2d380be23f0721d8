/*
 * Passes collage content and size unchanged to PhotoCollageRenderer.renderToFile and returns its
 * String.
 */
package app.collage2

import app.collage.PhotoCollageRenderer
import app.renratec.bind.store.state.PhotoCollageContent

object CollageRenderer {
    fun render(content: PhotoCollageContent, width: Int, height: Int): String {
        return PhotoCollageRenderer.renderToFile(content, width, height)
    }
}
