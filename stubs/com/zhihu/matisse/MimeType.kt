// Stand-in for Matisse's MimeType (com.zhihu.android:matisse, not served by Maven Central): the media kinds
// a pick may offer, as the system picker's type filter.
package com.zhihu.matisse

enum class MimeType(val type: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp"),
    ;

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(JPEG, PNG, GIF, WEBP)
    }
}
