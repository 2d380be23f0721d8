package imagedecoders

import android.os.Build
import coil.ImageLoader
import coil.decode.Decoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.fetch.SourceResult
import coil.request.Options

/**
 * The decoders AppEntry adds to the app's image loader: animated GIF and WebP pictures (bubbles,
 * avatars) through Android's ImageDecoder from API 28, through coil's GIF decoder before.
 */
object Decoders {

    class Factory : Decoder.Factory {
        private val delegate: Decoder.Factory =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoderDecoder.Factory() else GifDecoder.Factory()

        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? =
            delegate.create(result, options, imageLoader)
    }
}
