// Stand-in for Matisse's ImageEngine (com.zhihu.android:matisse, not served by Maven Central): the engine
// that would draw the picker's thumbnails; the system picker draws its own.
package com.zhihu.matisse.engine

interface ImageEngine
