// The binding of layout adapter_layout_record_time_header (DataBinding's generated code is not made by this build):
// the use-record list's date heading shows its model's date.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import model.RecordHeaderItem;

public class AdapterLayoutRecordTimeHeaderBinding extends ViewDataBinding {
    public final TextView tvDate;

    protected AdapterLayoutRecordTimeHeaderBinding(View root) {
        super(root);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof RecordHeaderItem)) return false;
        tvDate.setText(((RecordHeaderItem) value).getDate());
        return true;
    }

    public static AdapterLayoutRecordTimeHeaderBinding bind(View root) {
        return new AdapterLayoutRecordTimeHeaderBinding(root);
    }
}
