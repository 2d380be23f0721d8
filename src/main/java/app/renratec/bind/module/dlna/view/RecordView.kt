/*
 * Inflates R.layout.view_record into this FrameLayout, keeps its wave view and text view in public
 * fields for callers to drive, and sizes itself to fill its parent.
 */
package app.renratec.bind.module.dlna.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.framework.view.LineWaveVoiceView

class RecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle) {

    var lineWaveVoiceView: LineWaveVoiceView? = null
    var content: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_record, this)
        // Must come after the inflate call, because findViewById only finds the children once the
        // layout is attached to this view.
        bindViews()
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A FrameLayout skips onDraw by default, so this clears that flag to let it draw itself.
        setWillNotDraw(false)
    }

    fun bindViews() {
        lineWaveVoiceView = findViewById(R.id.lineWaveVoiceView)
        content = findViewById(R.id.content)
    }
}
