// Stand-in for Matisse's GlideEngine (com.zhihu.android:matisse, not served by Maven Central): the
// Glide-backed thumbnail engine a screen hands to the picker.
package com.zhihu.matisse.engine.impl

import com.zhihu.matisse.engine.ImageEngine

class GlideEngine : ImageEngine
