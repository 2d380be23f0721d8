package t2

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import w7.RecordViewModel

/** The binding of layout activity_love_record (DataBinding's generated code is not made by this build). */
class LoveRecordBinding private constructor(root: View) : ViewDataBinding(root) {
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refreshLayout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val iconTop: View = root.findViewById(R.id.iconTop)
    val iconMiddle: View = root.findViewById(R.id.iconMiddle)
    val iconBottom: View = root.findViewById(R.id.iconBottom)
    val autoRecordButton: View = root.findViewById(R.id.autoRecordButton)
    val clAvatar: View = root.findViewById(R.id.clAvatar)
    var viewModel: RecordViewModel? = null

    companion object {
        fun inflate(inflater: LayoutInflater): LoveRecordBinding =
            LoveRecordBinding(inflater.inflate(R.layout.activity_love_record, null, false))
    }
}
