// The binding of layout fragment_daily_report_top_card_item_layout (DataBinding's generated code is not made by this
// build): a day's card, its day of the month, marked while it is the checked one; shown again when its model
// changes.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import report.DailyReportItem;

public class FragmentDailyReportTopCardItemLayoutBinding extends ViewDataBinding {
    public final View topCard;
    public final TextView tvDay;
    private DailyReportItem item;
    private final Observable.OnPropertyChangedCallback onChange = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            show();
        }
    };

    protected FragmentDailyReportTopCardItemLayoutBinding(View root) {
        super(root);
        topCard = root.findViewById(R.id.top_card);
        tvDay = root.findViewById(R.id.tv_day);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof DailyReportItem)) return false;
        if (item != null) item.removeOnPropertyChangedCallback(onChange);
        item = (DailyReportItem) value;
        item.addOnPropertyChangedCallback(onChange);
        show();
        return true;
    }

    private void show() {
        String dayKey = item.getDayKey();
        // the key is the date as yyyyMMdd: its last two digits are the day of the month
        tvDay.setText(dayKey != null && dayKey.length() >= 2 ? dayKey.substring(dayKey.length() - 2) : "");
        topCard.setSelected(Boolean.TRUE.equals(item.getChecked().get()));
    }

    public static FragmentDailyReportTopCardItemLayoutBinding bind(View root) {
        return new FragmentDailyReportTopCardItemLayoutBinding(root);
    }
}
