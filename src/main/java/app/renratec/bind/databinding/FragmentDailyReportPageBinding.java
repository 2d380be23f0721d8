// The binding of layout fragment_daily_report_page (DataBinding's generated code is not made by this build): the
// daily report's row of day cards over the pager of day pages.
package app.renratec.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.renratec.bind.R;

public class FragmentDailyReportPageBinding extends ViewDataBinding {
    public final RecyclerView rcDay;
    public final ViewPager2 viewPager;

    protected FragmentDailyReportPageBinding(View root) {
        super(root);
        rcDay = root.findViewById(R.id.rc_day);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static FragmentDailyReportPageBinding bind(View root) {
        return new FragmentDailyReportPageBinding(root);
    }
}
