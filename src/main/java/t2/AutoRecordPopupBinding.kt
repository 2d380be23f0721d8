package t2

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.ViewDataBinding
import app.renratec.bind.R
import w7.HistoryViewModel
import w7.RecordViewModel

/** The binding of layout popup_auto_record (DataBinding's generated code is not made by this build). */
class AutoRecordPopupBinding private constructor(root: View) : ViewDataBinding(root) {
    val placeSwitch: CompoundButton = root.findViewById(R.id.placeSwitch)
    val watchSwitch: CompoundButton = root.findViewById(R.id.watchSwitch)
    var viewModel: RecordViewModel? = null
    var historyViewModel: HistoryViewModel? = null

    companion object {
        fun inflate(inflater: LayoutInflater): AutoRecordPopupBinding =
            AutoRecordPopupBinding(inflater.inflate(R.layout.popup_auto_record, null, false))
    }
}
