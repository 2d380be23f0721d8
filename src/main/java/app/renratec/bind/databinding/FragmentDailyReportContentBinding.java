// The binding of layout fragment_daily_report_content (DataBinding's generated code is not made by this build): a
// day's page of the daily report — its date, days together, steps, distance and the places stayed.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class FragmentDailyReportContentBinding extends ViewDataBinding {
    public final TextView tvDate;
    public final TextView tvTogether;
    public final TextView tvSteps;
    public final TextView tvDistance;
    public final LinearLayout layoutPlaces;

    protected FragmentDailyReportContentBinding(View root) {
        super(root);
        tvDate = root.findViewById(R.id.tv_date);
        tvTogether = root.findViewById(R.id.tv_together);
        tvSteps = root.findViewById(R.id.tv_steps);
        tvDistance = root.findViewById(R.id.tv_distance);
        layoutPlaces = root.findViewById(R.id.layout_places);
    }

    public static FragmentDailyReportContentBinding bind(View root) {
        return new FragmentDailyReportContentBinding(root);
    }
}
