/*
 * Reuses Android spans for Compose link and URL annotations, returning the same instance for an
 * equal key. Separate WeakHashMaps let entries drop once a key is unreachable.
 */
package app.text

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import androidx.compose.ui.text.AnnotatedString.Range
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

@OptIn(ExperimentalTextApi::class)
class SpanCache {
    private val linkSpans = WeakHashMap<Range<LinkAnnotation>, LinkSpan>()
    private val urlSpans = WeakHashMap<Range<LinkAnnotation.Url>, URLSpan>()
    private val annotationSpans = WeakHashMap<UrlAnnotation, URLSpan>()

    /**
     * Range compares by value: two ranges with the same item, start 0 and end 5 get one LinkSpan.
     */
    fun getLinkSpan(linkRange: Range<LinkAnnotation>): ClickableSpan {
        return linkSpans[linkRange] ?: LinkSpan(linkRange.item).also { linkSpans[linkRange] = it }
    }

    fun getUrlSpan(urlRange: Range<LinkAnnotation.Url>): URLSpan {
        // A miss builds a URLSpan from the annotation's url and caches it under the range.
        return urlSpans[urlRange] ?: URLSpan(urlRange.item.url).also { urlSpans[urlRange] = it }
    }
    fun getAnnotationSpan(urlAnnotation: UrlAnnotation): URLSpan {
        return annotationSpans[urlAnnotation] ?: URLSpan(urlAnnotation.url).also {
            annotationSpans[urlAnnotation] = it
        }
    }
}
