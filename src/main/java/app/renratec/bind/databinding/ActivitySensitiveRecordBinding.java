// The binding of layout activity_sensitive_record (DataBinding's generated code is not made by this build): the
// use-record screen's `viewModel` variable, its list and its pull-to-refresh frame.
package app.renratec.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.renratec.bind.R;
import viewmodel.UseRecordViewModel;

public class ActivitySensitiveRecordBinding extends ViewDataBinding {
    public final RecyclerView mDateRecyclerView;
    public final SmartRefreshLayout refreshLayout;
    private UseRecordViewModel viewModel;

    protected ActivitySensitiveRecordBinding(View root) {
        super(root);
        mDateRecyclerView = root.findViewById(R.id.mDateRecyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
    }

    public UseRecordViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(UseRecordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivitySensitiveRecordBinding bind(View root) {
        return new ActivitySensitiveRecordBinding(root);
    }
}
