// The binding of layout activity_daily_report (DataBinding's generated code is not made by this build): the
// screen's `activity` variable.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import app.renratec.bind.module.daily_report.DailyReportActivity;

public class ActivityDailyReportBinding extends ViewDataBinding {
    private DailyReportActivity activity;

    protected ActivityDailyReportBinding(View root) {
        super(root);
    }

    public DailyReportActivity getActivity() {
        return activity;
    }

    public void setActivity(DailyReportActivity activity) {
        this.activity = activity;
    }

    public static ActivityDailyReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDailyReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_daily_report, parent, attachToParent));
    }

    public static ActivityDailyReportBinding bind(View root) {
        return new ActivityDailyReportBinding(root);
    }
}
